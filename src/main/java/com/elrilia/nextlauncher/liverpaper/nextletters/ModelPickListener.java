package com.elrilia.nextlauncher.liverpaper.nextletters;

/**
 * Has no methods.
 */
public interface ModelPickListener {
}
