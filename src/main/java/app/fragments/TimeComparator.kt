/*
 * Orders comments in ascending order of createdAt. compareValues puts a null createdAt before any
 * non-null value.
 */
package app.fragments

import app.model.FormattedComment

class TimeComparator : Comparator<FormattedComment> {
    override fun compare(o1: FormattedComment, o2: FormattedComment): Int {
        val createdAt1 = o1.createdAt
        val createdAt2 = o2.createdAt
        return compareValues(createdAt1, createdAt2)
    }
}
