/*
 * Stand-in for the MTX scene2d helper library, which no registry serves: written from the calls
 * that Candy Shoot makes, with only the members it uses.
 */
package com.moribitotech.mtx.scene2d.models;

import com.moribitotech.mtx.scene2d.AbstractActor;

/**
 * An actor that is given its region after it is built.
 */
public class EmptyActorLight extends AbstractActor {
	public EmptyActorLight(float width, float height, boolean isTextureRegionActive) {
		super(width, height, isTextureRegionActive);
	}
}
