package com.cydero.treevent.app;

/**
 * Upraszcza dostep do specjalizacji konkretnych enumów
 *
 */
public interface ZNazwa
{
    /**
     * Display label for one constant.
     */
    String getNazwa();
	/**
	 * Implementations return all constants of their enum, as values() does.
	 */
	ZNazwa[] wartosci();
}
