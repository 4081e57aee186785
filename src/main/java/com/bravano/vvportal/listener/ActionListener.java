/*
 * Interface that declares no methods, so implementing it requires nothing.
 */
package com.bravano.vvportal.listener;

public interface ActionListener {
}
