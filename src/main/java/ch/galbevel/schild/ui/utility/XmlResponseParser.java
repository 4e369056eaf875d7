/*
 * Parses an XML response string once into a DOM and offers getters that each scan it for one kind
 * of element. Each getter turns that element's child nodes into name-to-text maps and wraps them
 * in the matching data classes. Nested lists (summary lines, purchases, last transactions) are
 * handled by private helpers called from the voucher, account and transaction getters. Nothing is
 * cached, so every getter call walks the document again.
 */
package ch.galbevel.schild.ui.utility;

import ch.galbevel.schild.activity.GenericActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class XmlResponseParser {
	private Document document;

	public XmlResponseParser(String xml) {
		try {
			// getBytes uses the platform default charset, so non-ASCII content is decoded
			// correctly only if it agrees with the XML's declared encoding.
			InputStream is = new ByteArrayInputStream(xml.getBytes());
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			document = db.parse(is);
			// normalize merges adjacent text nodes, so each element's text is read as a single
			// node. All three parse failures surface as IllegalArgumentException from this
			// constructor.
			document.getDocumentElement().normalize();
		} catch (ParserConfigurationException e) {
			throw new IllegalArgumentException(e);
		} catch (SAXException e) {
			throw new IllegalArgumentException(e);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Turns each child of bonusSummaryLines into a BonusInfo map. Children that have no child
	 * nodes of their own, such as whitespace text between elements, are skipped entirely.
	 */
	private static List parseSummaryLines(Node bonusSummaryLines) {
		List bonusSummaryLinesList = new ArrayList();
		for (int j = 0; j < bonusSummaryLines.getChildNodes().getLength(); j++) {
			NodeList bonusSummaryLineChildNodes = bonusSummaryLines.getChildNodes().item(j).getChildNodes();

			HashMap bonusSummaryLineItem = new HashMap();
			if (bonusSummaryLineChildNodes.getLength() > 0) {
				for (int k = 0; k < bonusSummaryLineChildNodes.getLength(); k++) {
					Node currentBonusSummaryLineItemChildNode = bonusSummaryLineChildNodes.item(k);
					// Fields whose text is blank after trimming are left out, so the map holds
					// only non-empty values. The stored text itself is kept untrimmed.
					if (currentBonusSummaryLineItemChildNode.getTextContent().trim().length() > 0)
						bonusSummaryLineItem.put(currentBonusSummaryLineItemChildNode.getNodeName(),
								currentBonusSummaryLineItemChildNode.getTextContent());
				}
				bonusSummaryLinesList.add(new BonusInfo(bonusSummaryLineItem));
			}
		}
		return bonusSummaryLinesList;
	}

	private static List parsePurchaseList(Node purchaseList) {
		List purchaseListList = new ArrayList();
		for (int j = 0; j < purchaseList.getChildNodes().getLength(); j++) {
			// This works like parseSummaryLines: children without child nodes are skipped,
			// blank-valued fields are dropped, and each remaining item becomes a BonusPurchase.
			NodeList purchasesChildNodes = purchaseList.getChildNodes().item(j).getChildNodes();
			HashMap purchasesItem = new HashMap();
			if (purchasesChildNodes.getLength() > 0) {
				for (int k = 0; k < purchasesChildNodes.getLength(); k++) {
					Node currentPurchaseItemChildNode = purchasesChildNodes.item(k);
					if (currentPurchaseItemChildNode.getTextContent().trim().length() > 0)
						purchasesItem.put(currentPurchaseItemChildNode.getNodeName(),
								currentPurchaseItemChildNode.getTextContent());
				}
				purchaseListList.add(new BonusPurchase(purchasesItem));
			}
		}
		return purchaseListList;
	}

	/**
	 * Builds Transactions from lastTransactionsListItem children in document order. A responseCode
	 * child becomes a Transaction holding only that field and is inserted at index 0. The debug
	 * strings are built but never used, and onDataCleared runs for each matched child and once at
	 * the end.
	 */
	private static List parseLastTransactions(Node lastTransactionsList) {
		List lastTransactions = new ArrayList();
		for (int j = 0; j < lastTransactionsList.getChildNodes().getLength(); j++) {
			Node currentLastTransaction = lastTransactionsList.getChildNodes().item(j);
			// Unlike the summary and purchase helpers, item children are stored with no blank
			// check. Whitespace text nodes therefore land under the "#text" key, and later ones
			// overwrite earlier ones.
			if (currentLastTransaction.getNodeName().equals("lastTransactionsListItem")) {
				GenericActivity.onDataCleared();
				NodeList transactionChildNodes = currentLastTransaction.getChildNodes();
				HashMap transactionItem = new HashMap();
				for (int k = 0; k < transactionChildNodes.getLength(); k++) {
					Node currentTransactionItem = transactionChildNodes.item(k);
					transactionItem.put(currentTransactionItem.getNodeName(), currentTransactionItem.getTextContent());
				}
				lastTransactions.add(new Transaction(transactionItem));
			} else if (currentLastTransaction.getNodeName().equals("responseCode")) {
				HashMap transactionItem = new HashMap();
				transactionItem.put(currentLastTransaction.getNodeName(), currentLastTransaction.getTextContent());
				String debugMessage = "Salvo responseCode: " + transactionItem;
				GenericActivity.onDataCleared();
				// Inserting at the front means a responseCode entry comes before all transactions,
				// even if it appears after them in the XML.
				lastTransactions.add(0, new Transaction(transactionItem));
			}
		}
		String debugMessage = "lastTransactionsList size: " + lastTransactions.size();
		GenericActivity.onDataCleared();
		return lastTransactions;
	}

	public final List getAuthorizationCodes() {
		List list = new ArrayList();
		// getElementsByTagName matches authorizationCode elements at any depth, so a match inside
		// another structure also yields a CardData.
		NodeList authorizationCodes = document.getElementsByTagName("authorizationCode");
		for (int i = 0; i < authorizationCodes.getLength(); i++) {
			NodeList children = authorizationCodes.item(i).getChildNodes();
			HashMap fields = new HashMap();
			for (int j = 0; j < children.getLength(); j++) {
				Node tmpNode = children.item(j);
				fields.put(tmpNode.getNodeName(), tmpNode.getTextContent());
			}
			list.add(new CardData(fields));
		}
		return list;
	}

	public final List getPromotionVouchers() {
		List promotionVouchers = new ArrayList();
		// Every promotionVoucherItem in the document becomes one voucher. All child nodes are
		// stored by name, including "#text" nodes from whitespace.
		NodeList promotionVouchersList = document.getElementsByTagName("promotionVoucherItem");
		for (int i = 0; i < promotionVouchersList.getLength(); i++) {
			NodeList promotionVouchersItemChildNodes = promotionVouchersList.item(i).getChildNodes();
			HashMap promotionVouchersItem = new HashMap();
			for (int j = 0; j < promotionVouchersItemChildNodes.getLength(); j++) {
				Node currentPromotionVoucherItemChildNode = promotionVouchersItemChildNodes.item(j);
				promotionVouchersItem.put(currentPromotionVoucherItemChildNode.getNodeName(),
						currentPromotionVoucherItemChildNode.getTextContent());
			}
			promotionVouchers.add(new PromotionVoucher(promotionVouchersItem));
		}
		return promotionVouchers;
	}

	public final List getBonusVouchers() {
		List bonusVouchers = new ArrayList();
		NodeList bonusVouchersList = document.getElementsByTagName("bonusVoucherItem");
		for (int i = 0; i < bonusVouchersList.getLength(); i++) {
			NodeList bonusVoucherChildNodes = bonusVouchersList.item(i).getChildNodes();
			HashMap bonusVoucherItem = new HashMap();
			List bonusSummaryLinesList = new ArrayList();
			List purchaseListList = new ArrayList();
			for (int j = 0; j < bonusVoucherChildNodes.getLength(); j++) {
				Node currentBonusVoucherItemChildNode = bonusVoucherChildNodes.item(j);
				// These two child names become nested lists. If one appears twice, the later one
				// replaces the earlier. A voucher without them keeps the empty lists created
				// above.
				if (currentBonusVoucherItemChildNode.getNodeName().equals("bonusSummaryLines")) {
					bonusSummaryLinesList = parseSummaryLines(currentBonusVoucherItemChildNode);
				} else if (currentBonusVoucherItemChildNode.getNodeName().equals("purchaseList")) {
					purchaseListList = parsePurchaseList(currentBonusVoucherItemChildNode);
				} else {
					bonusVoucherItem.put(currentBonusVoucherItemChildNode.getNodeName(),
							currentBonusVoucherItemChildNode.getTextContent());
				}
			}
			bonusVouchers.add(new BonusVoucher(bonusVoucherItem, bonusSummaryLinesList, purchaseListList));
		}
		return bonusVouchers;
	}

	public final List getAccounts() {
		List accounts = new ArrayList();
		// Each accountListItem becomes a CardAccount. Its lastTransactionsList child is parsed
		// into Transactions, and every other child becomes a flat field.
		NodeList accountListItem = document.getElementsByTagName("accountListItem");
		for (int i = 0; i < accountListItem.getLength(); i++) {
			NodeList accountListChildNodes = accountListItem.item(i).getChildNodes();
			HashMap accountFields = new HashMap();
			List lastTransactionList = new ArrayList();
			for (int j = 0; j < accountListChildNodes.getLength(); j++) {
				Node currentAccountItemChildNode = accountListChildNodes.item(j);
				if (currentAccountItemChildNode.getNodeName().equals("lastTransactionsList")) {
					lastTransactionList = parseLastTransactions(currentAccountItemChildNode);
				} else {
					accountFields.put(currentAccountItemChildNode.getNodeName(),
							currentAccountItemChildNode.getTextContent());
				}
			}
			accounts.add(new CardAccount(accountFields, lastTransactionList));
		}
		return accounts;
	}

	public final BonusData getBonusIdentityInformation() {
		NodeList bonusIdentityInformationResponse = document.getElementsByTagName("bonusIdentityInformationResponse");
		// onDataCleared runs only when there is more than one match; even then, only the first
		// match is read below.
		if (bonusIdentityInformationResponse.getLength() > 1)
			GenericActivity.onDataCleared();
		// An absent element throws instead of returning empty data, so callers must expect
		// IllegalArgumentException here.
		if (bonusIdentityInformationResponse.getLength() == 0)
			throw new IllegalArgumentException("No bonusIdentityInformationResponse");
		NodeList bonusDataList = bonusIdentityInformationResponse.item(0).getChildNodes();
		HashMap bonusData = new HashMap();
		for (int j = 0; j < bonusDataList.getLength(); j++) {
			Node currentAccountItemChildNode = bonusDataList.item(j);
			bonusData.put(currentAccountItemChildNode.getNodeName(), currentAccountItemChildNode.getTextContent());
		}
		return new BonusData(bonusData);
	}

	public final List getLastTransactions() {
		List lastTransactionsCard = new ArrayList();
		NodeList lastTransactionsList = document.getElementsByTagName("lastTransactionsList");
		String debugMessage = "lastTransactionsList length: " + lastTransactionsList.getLength();
		GenericActivity.onDataCleared();
		// Only the first lastTransactionsList in document order is parsed, and at least one must
		// exist, because item(0) gives null otherwise. The loop after it just builds a debug
		// string for each result, without changing the list.
		lastTransactionsCard = parseLastTransactions(lastTransactionsList.item(0));
		Iterator it = lastTransactionsCard.iterator();
		while (it.hasNext()) {
			Transaction currentTransaction = (Transaction) it.next();
			debugMessage = "transaction: " + currentTransaction;
			GenericActivity.onDataCleared();
		}
		return lastTransactionsCard;
	}
}
