/*
 * Sorts profiles by points in descending order, because the arguments are compared in swapped
 * order.
 */
package app.fragments

import app.model.UserProfile2

class PointsComparator: Comparator<UserProfile2> {
    override fun compare(o1: UserProfile2, o2: UserProfile2): Int {
        return compareValues(o2.points, o1.points)
    }
}
