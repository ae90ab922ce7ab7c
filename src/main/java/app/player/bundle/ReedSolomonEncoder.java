/*
 * Stores two objects and a kind for three uses: a() builds a v9.x_2 from a Context reached through
 * first and the value second produces, toString joins two strings for kind 1, and the field
 * constructor (kind 3) prepares generateChecksum. There, second caches generator polynomials,
 * entry i being the product of i linear factors, seeded with [1], so each is built once and reused
 * by later calls. generateChecksum overwrites the tail of message with the remainder of dividing
 * the data by the generator.
 */
package app.player.bundle;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import v9.h2_2;
import v9.o1_2;

public final class ReedSolomonEncoder implements aa.t_2 {
    public final int kind;
    public final Object first;
    public final Object second;

    public ReedSolomonEncoder(zb.a_2 field) {
        kind = 3;
        this.first = field;
        this.second = new ArrayList();
        ((List) this.second).add(new zb.b_2(field, new int[]{1}));
    }

    /**
     * generateChecksum casts first and second to the field and list types, so it suits only
     * objects shaped like those the field constructor stores.
     */
    public ReedSolomonEncoder(Object objA, Object objB, int kind) {
        this.kind = kind;
        this.first = objA;
        this.second = objB;
    }

    @Override
    public Object a() {
        Context context = ((h2_2) ((aa.t_2) this.first)).b();
        Object detectorResult = ((aa.t_2) this.second).a();
        return new v9.x_2(context, (o1_2) detectorResult);
    }

    public void generateChecksum(int[] message, int ecLength) {
        // ecLength 0 is rejected and at least one data symbol must remain: with 10 symbols and
        // ecLength 4, positions 0 to 5 are data and 6 to 9 are overwritten.
        if (ecLength == 0) {
            throw new IllegalArgumentException("No error correction bytes");
        }
        if (message.length - ecLength > 0) {
            // Example: with entries 0 to 2 cached and ecLength 5, factors for i = 3, 4 and 5 are
            // multiplied in, leaving six entries.
            if (ecLength >= ((List) this.second).size()) {
                zb.b_2 last = (zb.b_2) ((List) this.second).get(((List) this.second).size() - 1);
                for (int i = ((List) this.second).size(); i <= ecLength; i++) {
                    zb.a_2 field = (zb.a_2) this.first;
                    zb.b_2 nextPoly = new zb.b_2(field, new int[]{1, field.a[(i - 1) + field.f]});
                    if (!last.a.equals(field)) {
                        throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
                    }
                    // Multiply the previous generator by the next linear factor.
                    if (!last.c() && !nextPoly.c()) {
                        int[] lastCoefficients = last.b;
                        int lastLength = lastCoefficients.length;
                        int[] nextCoefficients = nextPoly.b;
                        int nextLength = nextCoefficients.length;
                        // The coefficient count is lastLength + nextLength - 1, e.g. 3 and 2 give
                        // 4; each pair goes through last.a.a and is summed into slot j + k with
                        // XOR.
                        int[] product = new int[lastLength + nextLength - 1];
                        for (int j = 0; j < lastLength; j++) {
                            int coefficient = lastCoefficients[j];
                            for (int k = 0; k < nextLength; k++) {
                                product[j + k] = last.a.a(coefficient, nextCoefficients[k]) ^ product[j + k];
                            }
                        }
                        last = new zb.b_2(last.a, product);
                    } else {
                        last = last.a.c;
                    }
                    ((List) this.second).add(last);
                }
            }
            zb.b_2 generator = (zb.b_2) ((List) this.second).get(ecLength);

            int lengthData = message.length - ecLength;
            int[] msgPoly = new int[lengthData];
            System.arraycopy(message, 0, msgPoly, 0, lengthData);

            zb.b_2 divisible = new zb.b_2((zb.a_2) this.first, msgPoly).d(ecLength, 1);
            if (!divisible.a.equals(generator.a)) {
                throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
            }
            if (generator.c()) {
                throw new IllegalArgumentException("Divide by 0");
            }
            // Polynomial long division by the generator.
            zb.b_2 quotient = divisible.a.c;
            int leadingTerm = generator.b(generator.b.length - 1);
            zb.a_2 divisibleField = divisible.a;
            if (leadingTerm == 0) {
                throw new ArithmeticException();
            }
            int inverseLeadingTerm = divisibleField.a[divisibleField.d - divisibleField.b[leadingTerm] - 1];
            zb.b_2 rest;
            zb.b_2 term;
            // Loops while rest's degree is at least the generator's and rest.c() is false; e.g. 10
            // rest coefficients against 5 generator coefficients gives degreeDifference 5 in the
            // first step.
            for (rest = divisible; rest.b.length - 1 >= generator.b.length - 1 && !rest.c(); rest = rest.a(term)) {
                int[] restCoefficients = rest.b;
                int degreeDifference = restCoefficients.length - 1 - (generator.b.length - 1);
                int scale = divisible.a.a(rest.b(restCoefficients.length - 1), inverseLeadingTerm);
                term = generator.d(degreeDifference, scale);
                zb.a_2 monomialField = divisible.a;
                if (degreeDifference < 0) {
                    throw new IllegalArgumentException();
                }
                zb.b_2 monomial;
                if (scale == 0) {
                    monomial = monomialField.c;
                } else {
                    // For example, degreeDifference 2 gives [scale, 0, 0].
                    int[] monomialCoefficients = new int[degreeDifference + 1];
                    monomialCoefficients[0] = scale;
                    monomial = new zb.b_2(monomialField, monomialCoefficients);
                }
                quotient = quotient.a(monomial);
            }
            zb.b_2[] quotientAndRem = new zb.b_2[]{quotient, rest};

            zb.b_2 remainderPoly = quotientAndRem[1];
            int[] remainder = remainderPoly.b;
            // line is the zero padding for a short remainder: with ecLength 4 and 3 remainder
            // coefficients, one 0 goes at lengthData and the remainder fills the next three slots.
            int line = ecLength - remainder.length;

            for (int i = 0; i < line; i++) {
                message[lengthData + i] = 0;
            }

            System.arraycopy(remainder, 0, message, lengthData + line, remainder.length);

        } else {
            throw new IllegalArgumentException("No data bytes provided");
        }
    }

    @Override
    public String toString() {
        if (this.kind != 1) {
            return super.toString();
        }
        String o3 = (String) this.first;
        String p3 = (String) this.second;
        // Only the builder's initial capacity comes from android.support.v4.media.c_2.a on both
        // strings and 2; the contents are o3, a comma and space, then p3.
        int s2 = android.support.v4.media.c_2.a(p3, android.support.v4.media.c_2.a(o3, 2));
        StringBuilder sb = new StringBuilder(s2);
        sb.append(o3);
        sb.append(", ");
        sb.append(p3);
        return sb.toString();
    }
}
