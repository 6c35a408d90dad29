/*
 * Checked exception that carries only a message string, so callers must catch or declare it.
 */
package com.ixvelin.chess.exception;

public class PersistException extends Exception {

    public PersistException(String message) {
        super(message);
    }
}
