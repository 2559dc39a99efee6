/*
 * An immutable generic triple: the constructor stores the three references as given, with no null
 * checks or copying, and each getter returns its reference unchanged.
 */
package com.util;

/**
 * holds the three values of one local notification queued with an item id:
 * the message, the fire time in miliseconds and the item id.
 */
public class NotificationPair<F, S, T> {
	private final F first;
	private final S second;
	private final T third;

	public NotificationPair(F first, S second, T third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public F getFirst() {
		return first;
	}

	public S getSecond() {
		return second;
	}

	public T getThird() {
		return third;
	}
}
