// Stand-in for the Sigmob (com.sigmob.windad) SDK, which no registry here serves: the splash ad (the code only names the type).
package com.sigmob.windad.Splash;

public class WindSplashAD {
}
