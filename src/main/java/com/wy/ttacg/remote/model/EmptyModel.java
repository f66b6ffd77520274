/*
 * A class with no fields or methods, so an instance carries no data.
 */
package com.wy.ttacg.remote.model;

public class EmptyModel {
}
