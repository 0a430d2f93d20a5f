/*
 * Shared libGDX application base that also receives input events. Its lifecycle callbacks are
 * logged, create allocates a SpriteBatch and a BitmapFont, and dispose frees them. render is left
 * empty for subclasses.
 */
package com.evrotia.livewallpaper.core.app;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Logger;

public abstract class BaseApplication extends InputAdapter implements ApplicationListener{

	Logger logger;
	private FPSLogger fpsLogger;
	private SpriteBatch batch;
	private BitmapFont font;
	
	public BaseApplication(){
		logger = new Logger("AbstractApplication", Logger.INFO);
		fpsLogger = new FPSLogger();
	}
	
	@Override
	public void create() {
		logger.info("create");
		
		batch = new SpriteBatch();
		font = new BitmapFont();
	}

	@Override
	public void resize(int width, int height) {
		logger.info("resize");
	}

	@Override
	public void render() {
	}

	@Override
	public void pause() {
		logger.info("pause");
	}

	@Override
	public void resume() {
		logger.info("resume");
	}

	@Override
	public void dispose() {
		logger.info("dispose");
		batch.dispose();
		font.dispose();
	}
}
