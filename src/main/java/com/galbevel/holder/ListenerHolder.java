package com.galbevel.holder;

import com.nineoldandroids.animation.Animator.AnimatorListener;

import java.util.ArrayList;

/**
 * Invariant: items is either null or non-empty. Null means there are no listeners.
 */
public abstract class ListenerHolder implements Cloneable {
	ArrayList items = null;

	public void onRefresh() {
	}

	public final void addItem(AnimatorListener item) {
		if (this.items == null) {
			this.items = new ArrayList();
		}
		this.items.add(item);
	}

	/**
	 * The copy gets its own list holding the same listener objects, so adding to or removing from
	 * one holder leaves the other unchanged.
	 */
	public ListenerHolder copy() {
		try {
			ListenerHolder listenerHolder = (ListenerHolder) super.clone();
			if (this.items != null) {
				ArrayList arrayList = this.items;
				listenerHolder.items = new ArrayList();
				int size = arrayList.size();
				for (int i = 0; i < size; i++) {
					listenerHolder.items.add(arrayList.get(i));
				}
			}
			return listenerHolder;
		} catch (CloneNotSupportedException e) {
			// Not reachable while the class implements Cloneable.
			throw new AssertionError();
		}
	}

	public final void removeItem(AnimatorListener item) {
		if (this.items != null) {
			this.items.remove(item);
			// Resets to null so the empty-means-null invariant holds.
			if (this.items.size() == 0) {
				this.items = null;
			}
		}
	}

	@Override
	public Object clone() {
		// Routes through copy, so a subclass overriding copy also changes clone.
		return copy();
	}
}
