/*
 * Immutable holder for three strings set once in the constructor; only partners has an accessor.
 */
package ch.galbevel.schild.ui.utility;

/**
 * The three top-level values of the partner list answer: the partner and branch updates (each a
 * JSON object with "add" and "delete") and the list version.
 */
public final class PartnerList {
	private final String partners;
	private final String filials;
	private final String version;

	public PartnerList(final String partners, final String filials, final String version) {
		this.partners = partners;
		this.filials = filials;
		this.version = version;
	}

	public final String getPartners() {
		return partners;
	}
}
