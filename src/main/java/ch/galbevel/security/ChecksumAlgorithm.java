/*
 * Empty abstract base that LuhnChecksum extends; it declares no members.
 */
package ch.galbevel.security;

public abstract class ChecksumAlgorithm {
}
