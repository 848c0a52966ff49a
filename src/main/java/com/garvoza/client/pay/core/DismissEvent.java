package com.garvoza.client.pay.core;

/**
 * Asks the payment screens to close.
 */
public class DismissEvent {
}
