/*
 * Draws a score multiplier badge: a background disc with an x2 to x5 label chosen by idtimex, laid
 * out at the given position inside one Group. timexative starts an endless left-right shuttle of
 * the whole group.
 */
package galsario.vn.candyshoot.models;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;
import com.moribitotech.mtx.screen.AbstractScreen;

import galsario.vn.candyshoot.utils.C;

public class Xtime extends Group {
	private ButtonLight nen;
	private ButtonLight value;
	private TextureAtlas timexAtlas;
	private int  idtimex;
	private float posX;
	private float posY;

	public Xtime(AbstractScreen _screen, TextureAtlas _timexAtlas, int _idtimex, float _posX, float _posY) {
		timexAtlas = _timexAtlas;
		idtimex = _idtimex;
		posX = _posX;
		posY = _posY;
		setuptimex();
	}

	private void setuptimex() {
		// Children are placed at posX and posY in the group's local coordinates, so the origin is
		// shifted by the same amounts.
		setOrigin(posX+90*C.ratioX,posY+40*C.ratioY);
		nen = new ButtonLight(100, 100, timexAtlas.findRegion("nen-bao-nhan-diem"), true);
		nen.setSize(52* C.ratio,52 * C.ratio);
		nen.setPosition(posX,posY);
		this.addActor(nen);
		
		
		// Only ids 2 to 5 assign value, which the lines after the switch then size and place, so
		// callers pass one of these.
		switch (idtimex) {
		case 2:
			value = new ButtonLight(100, 100, timexAtlas.findRegion("special-x2"), true);
			break;
		case 3:
			
			value = new ButtonLight(100, 100, timexAtlas.findRegion("special-x3"), true);
			break;
		case 4:
			
			value = new ButtonLight(100, 100, timexAtlas.findRegion("special-x4"), true);
			break;
		case 5:

			value = new ButtonLight(100, 100, timexAtlas.findRegion("special-x5"), true);
			break;

		default:
			            
			break;
		}
		value.setSize(33* C.ratio,26 * C.ratio);
		// Centres the label inside the disc on both axes.
		value.setPosition(posX+nen.getWidth()/2-value.getWidth()/2,posY+nen.getHeight()/2-value.getHeight()/2);
		this.addActor(value);
		
	}
	public void timexative(){
		// Both targets are computed once, when the call is made. For a group at x = 0 it moves to
		// 60 * ratioX and then to -90 * ratioX, one second each, repeating between those fixed
		// points forever.
		addAction(Actions.sequence(Actions.forever(
				Actions.sequence(Actions.moveTo(getX()+60*C.ratioX, getY(), 1),
				Actions.moveTo(getX()-90*C.ratioX, getY(), 1)))));
		
	}
	
}
