/*
 * Keeps a lazily created list of animator listeners that clones copy rather than share.
 * addListener creates the list on first use and accepts duplicates. removeListener removes a
 * single occurrence per call and drops the list once it empties.
 */
package com.galbevel.holder;

import com.nineoldandroids.animation.Animator.AnimatorListener;

import java.util.ArrayList;

/**
 * Invariant: listeners is either null or non-empty. Null means there are no listeners.
 */
public abstract class ListenerHolder implements Cloneable {
	ArrayList listeners = null;

	public void onRefresh() {
	}

	public final void addListener(AnimatorListener listener) {
		if (this.listeners == null) {
			this.listeners = new ArrayList();
		}
		this.listeners.add(listener);
	}

	public ListenerHolder copy() {
		try {
			ListenerHolder listenerHolder = (ListenerHolder) super.clone();
			if (this.listeners != null) {
				ArrayList oldListeners = this.listeners;
				// A fresh list with the same listener objects, so later adds or removes on either
				// holder leave the other unchanged.
				listenerHolder.listeners = new ArrayList();
				int size = oldListeners.size();
				for (int i = 0; i < size; i++) {
					listenerHolder.listeners.add(oldListeners.get(i));
				}
			}
			return listenerHolder;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError();
		}
	}

	public final void removeListener(AnimatorListener listener) {
		if (this.listeners != null) {
			this.listeners.remove(listener);
			if (this.listeners.size() == 0) {
				this.listeners = null;
			}
		}
	}

	@Override
	public Object clone() {
		return copy();
	}
}
