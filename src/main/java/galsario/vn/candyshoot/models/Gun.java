/*
 * Builds an aiming cannon in one Group from three atlas regions: a base, a barrel and a long arrow
 * guide, all sized by C.ratioX and C.ratioY. update turns the barrel and arrow toward a target
 * point and moves the arrow so it stays on the barrel, and getangle reports the same angle. Before
 * the first update the stored vector is zero, so getangle returns 90.
 */
package galsario.vn.candyshoot.models;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;

import galsario.vn.candyshoot.utils.C;

public class Gun extends Group {
	private TextureAtlas gunAtlas;

	private ButtonLight pedestalsgun;
	private ButtonLight gun;
	private ButtonLight arrow1;

	private float posX;

	private float posY;



	private Vector2 vector;

	public Gun(TextureAtlas _gunAtlas, float _posX, float _posY) {
		gunAtlas = _gunAtlas;
		posX = _posX;
		posY = _posY;
		setupGun();
	}

	private void setupGun() {
		pedestalsgun = new ButtonLight(100, 100, gunAtlas.findRegion("sung"), true);
		pedestalsgun.setPosition(posX, posY);
		pedestalsgun.setSize(188 * C.ratioX, 112 * C.ratioY);

		gun = new ButtonLight(100, 100, gunAtlas.findRegion("longsung"), true);
		gun.setPosition(pedestalsgun.getX() + 60 * C.ratioX, pedestalsgun.getY() + 25 * C.ratioY);
		gun.setSize(67 * C.ratioX, 126 * C.ratioY);

		arrow1 = new ButtonLight(100, 100, gunAtlas.findRegion("mui-ten"), true);
		arrow1.setSize(30 * C.ratioX, 400 * C.ratioY);
		arrow1.setPosition(gun.getX() + gun.getWidth() / 2 - arrow1.getWidth() / 2, gun.getY() +gun.getHeight() / 2);

		vector = new Vector2();
		vector.set(0, 0);

		// The pivot sits a quarter of the way up the barrel, so rotation swings it around its
		// base.
		gun.setOrigin(gun.getWidth() / 2, gun.getHeight() / 4);
		gun.setRotation(0);

		arrow1.setOrigin(arrow1.getWidth() / 2, gun.getHeight() / 4);
		arrow1.setRotation(0);


		// The arrow is added first so it is drawn beneath the barrel and the base.
		addActor(arrow1);
		addActor(gun);
		addActor(pedestalsgun);
	}

	public void update(float _endX, float _endY) {
		// The vector runs from the target to the barrel pivot. For a target straight above the
		// pivot it is (0, -d), its angle is 270, and 270 + 90 = 360 gives the upright, unrotated
		// pose.
		vector.set(gun.getX() + gun.getWidth() / 2 - _endX, gun.getY() + gun.getHeight() / 4 - _endY);

		gun.setRotation(vector.angle() + 90);
		arrow1.setRotation(vector.angle() + 90);

		arrow1.setPosition(gun.getX() - gun.getHeight() / 2 * MathUtils.sinDeg(vector.angle() + 90) + arrow1.getWidth() / 2 + 2 * C.ratioX, gun.getY()
				+ gun.getHeight() / 2 * MathUtils.cosDeg(vector.angle() + 90));

		// The arrow grows with the target's y: a target at y = 200 gives a height of 100 * ratioY
		// + 200.
		arrow1.setHeight(100* C.ratioY + _endY);
	}

	public float getangle() {
		return vector.angle()+90;
	}
}
