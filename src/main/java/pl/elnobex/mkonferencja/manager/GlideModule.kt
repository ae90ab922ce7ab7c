package pl.elnobex.mkonferencja.manager

import l4.a_2

/**
 * Adds no members. All behaviour is inherited from a_2.
 */
class GlideModule : a_2()
