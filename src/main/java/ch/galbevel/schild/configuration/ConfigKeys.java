/*
 * Holds the lower-case and capitalised spellings of the version key as mutable static strings.
 */
package ch.galbevel.schild.configuration;

public final class ConfigKeys {
    public static String versionKey = "version";
    public static String capitalizedVersionKey = "Version";
}
