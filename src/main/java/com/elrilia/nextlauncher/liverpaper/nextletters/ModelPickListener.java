package com.elrilia.nextlauncher.liverpaper.nextletters;

/**
 * Has no methods; applyDrag only checks whether one is set.
 */
public interface ModelPickListener {
}
