// Stand-in for the Sigmob (com.sigmob.windad) SDK, which no registry here serves: a load or play error.
package com.sigmob.windad;

public class WindAdError {
    private final String message;

    public WindAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
