package pl.elnobex.mkonferencja.fragments

/**
 * Marks a module fragment whose opening MainActivity does not log to the usage statistics.
 */
interface UntrackedFragment
