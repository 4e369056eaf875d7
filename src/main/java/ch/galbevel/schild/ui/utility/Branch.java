/*
 * Holds one branch location: identifiers, name, address, opening hours, coordinates and a version,
 * plus a distance in metres that callers set later. Distance starts at -1. BranchAdapter and
 * DistanceSections treat a negative distance as not measured. Ordering compares distance alone, so
 * sorting puts unmeasured branches first and then measured ones from nearest to farthest.
 */
package ch.galbevel.schild.ui.utility;

import java.io.Serializable;

public final class Branch implements Serializable, Comparable {
    private String address;
    private int id;
    private int idPartner;
    private double distance;
    private String hours;
    private final double latitude;
    private final double longitude;
    private String name;
    private final int version;

    public Branch(int id, int idPartner, String name, String address, String hours, double latitude, double longitude, int version) {
        this.id = id;
        this.idPartner = idPartner;
        this.name = name;
        this.address = address;
        this.hours = hours;
        this.latitude = latitude;
        this.longitude = longitude;
        this.version = version;
        // -1 marks a distance not yet computed. A negative value makes list rows show the address
        // without a km figure.
        this.distance = -1.0d;
    }

    public final String getName() {
        return this.name;
    }

    public final void setDistance(double distance) {
        this.distance = distance;
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getHours() {
        return this.hours;
    }

    /**
     * Two different branches at equal distance compare as 0. A non-Branch argument throws
     * ClassCastException at the cast. Example: this at 800 m against another at 1200 m returns -1.
     */
    public final int compareTo(Object obj) {
        Branch another = (Branch) obj;
        if (this.distance > another.distance) {
            return 1;
        }
        return this.distance < another.distance ? -1 : 0;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final int getVersion() {
        return this.version;
    }

    public final double getDistance() {
        return this.distance;
    }

    public final String toString() {
        return "id: " + this.id + ", id_partner: " + this.idPartner + ", name: " + this.name + "\naddress: " + this.address + "\nlatitude: " + this.latitude + ", longitude: " + this.longitude + ", version: " + this.version + ", distance: " + this.distance;
    }
}
