/*
 * Holds the client identifier string as a compile-time constant.
 */
package ch.galbevel.schild.request;

public final class AppConstants {

    public static final String CLIENT_ID = "examplegroup-examplestore_android_v20";
}
