/*
 * Serializable, cloneable address record whose getFormatedAddressLine joins street, house number,
 * address line, city and district into one display string; formatAddress returns the same.
 */
package app.model;

import android.text.TextUtils;

import java.io.Serializable;

public final class Venue implements Serializable, Cloneable {
    /**
     * Shallow copy through Object.clone; every field is a primitive or a String, so the copy
     * shares only immutable values.
     */
    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Not reached, because the class implements Cloneable; rethrow keeps the signature
            // free of a checked exception.
            throw Venue.<RuntimeException>rethrow(e);
        }
    }

    public int id;

    public String oneLineAddress;
    public String name;

    public String street;

    public String houseNumber;

    public String addressLine;

    public String city;

    public String district;

    public String region;

    public String phone;

    public String email;

    public double latitude;

    public double longitude;

    public int isMain;

    public String note;

    public String postalCode;

    public String countryCode;

    public String countryName;

    public String website;
    public String icon;
    public String pinColor;
    public String status;

    /**
     * Example: street Elm, houseNumber 5, addressLine 2, city Oakton, district North gives "Elm
     * 5/2, Oakton North"; with no city the district follows ", ", giving "Elm 5/2, North".
     */
    public final String getFormatedAddressLine() {
        StringBuilder b = new StringBuilder();

        if (!(TextUtils.isEmpty(street))) {
            b.append(street);
            b.append(" ");
            b.append(houseNumber);
        }

        if (!(TextUtils.isEmpty(addressLine))) {
            b.append("/");
            b.append(addressLine);
        }

        if (!(TextUtils.isEmpty(city))) {
            // The length check avoids a leading comma when no earlier part was written.
            if (b.length() == 0) {
                b.append(city);
            } else {
                b.append(", ");
                b.append(city);
            }
        }

        if (!(TextUtils.isEmpty(district))) {
            if (b.length() == 0) {
                b.append(district);
            } else {
                if (!(TextUtils.isEmpty(city))) {
                    b.append(" ");
                    b.append(district);
                } else {
                    b.append(", ");
                    b.append(district);
                }
            }
        }

        return b.toString();
    }

    /** The same as getFormatedAddressLine(). */
    public final String formatAddress() {
        return getFormatedAddressLine();
    }

    // Throws the given exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown as is; the RuntimeException
        // return type lets callers write throw.
        throw (T) thrown;
    }
}
