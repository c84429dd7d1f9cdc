/*
 * Stand-in for the MTX scene2d helper library, which no registry serves: written from the calls
 * that Candy Shoot makes, with only the members it uses.
 */
package com.moribitotech.mtx.interfaces;

public interface IScreen {
	public void setUpScreenElements();

	public void setUpMenu();
}
