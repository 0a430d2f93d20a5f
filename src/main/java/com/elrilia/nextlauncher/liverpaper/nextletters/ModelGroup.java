/*
 * Keeps the letter models of one text group, runs a wave of spins through them one layer per tick,
 * and draws them farthest first. startAnimation arms the wave, and each render call advances it by
 * the time passed. Touches go to the models: pickFirst starts a drag on the first hit, dragAll
 * moves them once the group is selected, and pickAndNotify reports the tapped layer to the one
 * listener.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters;

import android.os.SystemClock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

public final class ModelGroup {
	
	/**
	 * Character codes with '\n' as the line break; getCenter takes the first line's length from
	 * them and, from at most 16 cells, the line count.
	 */
	public int[] cells;
	
	public boolean animating = false;
	
	// 动画的开始时间
	
	public long startTime = 0L;
	
	public long frameTime = 0L;
	
	private String text;
	
	private boolean ready = true;
	
	private int layer = 0;
	
	private boolean selected = false;
	
	private ArrayList models;
	
	private ArrayList listeners;
	
	public Vector3 position = new Vector3();
	
	public float rotation = -1;
	
	private Vector3 origin;
	
	private int count = 0;
	
	/**
	 * Accumulates render's deltaTime and resets at each wave tick; startAnimation leaves it as is,
	 * so the first tick can fire on the very next render.
	 */
	private float timer = 0f;
	
	private float startAngle = 0f;
	
	// 动画角度
	
	private float targetAngle = 0f;
	
	private float speed = 850f;
	
	public ModelGroup() {
		
	}
	
	private void animateLayer(int layer, float angle) {
		for (Object mo : models) {
			PickableModelInstance pmi = (PickableModelInstance) mo;
			if (pmi.offset == layer) {
				pmi.startSpin(angle);
			}
		}
	}
	
	public int getCount() {
		return count;
	}
	
	/**
	 * Counts character among the first index chars of text, or returns 0 if text is null; "ABA"
	 * with index 3 and 'A' gives 2. index must not exceed the text length.
	 */
	public int countChar(int index, int character) {
		int count = 0;
		if (text!=null) {
			char[] chars = text.toCharArray();
			for (int i=0; i<index; i++) {
				if (chars[i] == character) {
					count++;
				}
			}
		}
		return count;
	}
	
	/**
	 * Ignored while a wave runs. speed drops as |step| grows past 1200 and is clamped at 720: step
	 * 1200 gives 1000, 2000 gives 824, and 3000 gives 604, so 720.
	 */
	public void startAnimation(float step) {
		if (!animating) {
			long now = SystemClock.uptimeMillis();
			targetAngle = step;
			animating = true;
			nextStep = -1;
			startTime = now;
			startAngle = timer;
			speed = 1000 - (Math.abs(step) - 1200) * 0.22f;
			speed = speed<720 ? 720f : speed;
			speed = Math.abs(speed);
		}
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public void dragAll(int toX, int toY, int dragMode) {
		if (!selected) {
			return;
		}
		for (Object mo : models) {
			PickableModelInstance pmi = (PickableModelInstance) mo;
			pmi.applyDrag(toX, toY, dragMode);
		}
	}
	
	/**
	 * Stops at the first hit, so one touch starts a drag on at most one model.
	 */
	public void pickFirst(int toX, int toY, Camera camera) {
		if (models!=null && models.size()>0) {
			for (Object mo : models) {
				PickableModelInstance pmi = (PickableModelInstance) mo;
				if (pmi.pick(toX, toY, camera)) {
					break;
				}
			}
		}
	}
	
	public void setTexture(Texture texture) {
		for (Object mo : models) {
			PickableModelInstance pmi = (PickableModelInstance) mo;
			TextureAttribute ta = (TextureAttribute)pmi.instance.materials.get(0).get(TextureAttribute.Diffuse);
			// Letters of one word share the attribute, so later letters already hold the new texture.
			if (ta.textureDescription.texture != texture) {
				ta.textureDescription.texture.dispose();
			}
			ta.textureDescription.texture = texture;
		}
	}
	
	private int nextStep = -1;
	
	/**
	 * Layer last spun in this wave, or -1; nextStep counts ticks starting from -1, and comparing
	 * the two spins each layer only once.
	 */
	private int stepIndex = -1;
	
	public void render(ModelBatch modelBatch, Camera camera, float deltaTime, Environment lights) {
		timer += deltaTime;
		
		if (models==null) {
			return;
		}
		
		if (animating) {
			int step = stepIndex;
			// Only the sign of targetAngle counts: positive spins layers 0 up to 8, otherwise 8
			// down to 0, and every layer spins by speed.
			if (targetAngle>0f) {
			
				if (timer>PER_FRAME_TIME) {
					nextStep++;
					step = nextStep;
					timer = 0f;
				}
				if (step<=8) {
					if (step == 8) {
						animating = false;
						stepIndex = -1;
					}
					if (step!=stepIndex) {
						animateLayer(step, speed);
						stepIndex = step;
					}
				} else {
					animating = false;
					stepIndex = -1;
				}
			} else {
				if (timer>PER_FRAME_TIME) {
					nextStep++;
					step = nextStep;
					timer = 0f;
					int delta = 8 - step;
					if (delta < 0) {
						animating = false;
						stepIndex = -1;
					} else if (delta != stepIndex){
						animateLayer(delta, speed);
						stepIndex = delta;
					}
				}
			}
		}
		
		if (models==null || models.size()==0) {
			return;
		}
		
		int size = models.size();
		
		// 排序
		
		PickableModelInstance sorted[] = new PickableModelInstance[size];
		for (int i=0; i<size; i++) {
			sorted[i] = (PickableModelInstance) models.get(i);
		}
		
		// Insertion sort by descending camera distance, so the farthest model is drawn first and
		// nearer, possibly translucent ones are drawn over it.
		for (int in = 0; in < size; in++) {
	        int out;
	        PickableModelInstance last = sorted[in];
	        for (out = in; out > 0 && last.distanceTo(camera) > sorted[out-1].distanceTo(camera); out--) {
	            sorted[out] = sorted[out-1];
	        }
	        sorted[out] = last;
	    }
		
		modelBatch.begin(camera);
		
		for (int i=0; i<size; i++) {
			PickableModelInstance mi = sorted[i];
			mi.render(modelBatch, deltaTime, lights);
			// Drawing stops at once, skipping the remaining models and the batch end, when no GL20
			// instance is available.
			if (Gdx.graphics.getGL20()==null) {
				return;
			}
		}
		
		modelBatch.end();
	}
	
	public void addModel(PickableModelInstance instance) {
		if (models==null) {
			models = new ArrayList();
		}
		models.add(instance);
	}
	
	/**
	 * Clears first, so only the latest listener is kept.
	 */
	public void addListener(StepListener step) {
		if (listeners==null) {
			listeners = new ArrayList();
		}
		listeners.clear();
		listeners.add(step);
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * Puts a new alpha-blending attribute on each model's first material, with opacity 1 when
	 * selected and 0.35 otherwise; models must already be added.
	 */
	public void setSelected(boolean selected) {
		BlendingAttribute blending = new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		if (selected) {
			blending.opacity = 1.0f;
			for (Object mo : models) {
				PickableModelInstance pmi = (PickableModelInstance) mo;
				pmi.getInstance().materials.get(0).set(blending);
			}
		} else {
			blending.opacity = 0.35f;
			for (Object mo : models) {
				PickableModelInstance pmi = (PickableModelInstance) mo;
				pmi.getInstance().materials.get(0).set(blending);
			}
		}
		this.selected = selected;
	}
	
	public ArrayList getModels() {
		return models;
	}
	
	public void setLayer(int layer) {
		this.layer = layer;
	}
	
	/**
	 * Uses hitTest, so no drag starts; on a hit each listener gets this group's layer, and the
	 * group becomes selected without its opacity changing.
	 */
	public boolean pickAndNotify(int screenX, int screenY, Camera camera) {
		boolean picked = false;
		for (Object mo : models) {
			PickableModelInstance pmi = (PickableModelInstance) mo;
			if (pmi.hitTest(screenX, screenY, camera)) {
				picked = true;
				break;
			}
		}
		if (picked) {
			if (listeners!=null) {
				for (Object mo : listeners) {
					StepListener listener = (StepListener)mo;
					listener.onStep(layer);
				}
			}
			selected = true;
		}
		return picked;
	}
	
	public int getLayer() {
		return layer;
	}
	
	public String getText() {
		return text;
	}
	
	public void resetModels() {
		for (Object mo : models) {
			PickableModelInstance pmi = (PickableModelInstance) mo;
			pmi.resetDrag();
		}
	}
	
	/**
	 * Uses 5 units per column and 10 per row, the spacing offsetFor uses. E.g. "HELL\nWORLD" (10
	 * cells) has a first line of 4 and 2 lines, giving x -7.5, y 5, z layer*5.
	 */
	public Vector3 getCenter() {
		int cellCount = 16;
		Vector3 position = new Vector3();
		// 第一行的字符数
		int lineLength = -1;
		int length = cells.length;
		for (int i=0; i<length && cells[i]!='\n'; i++) {
			lineLength = i + 1;
		}
		if (length < 16) {
			cellCount = length;
		}
		int lines;
		if (cellCount % 8 == 0) {
			lines = cellCount / 8;
		} else {
			lines = cellCount / 8 + 1;
		}
		position.x = (lineLength - 1) * 5f / 2f * -1f;
		lines--;
		position.y = lines * 10f / 2f;
		position.z = layer * 5f;
		return position;
	}
	
	public void markSelected() {
		selected = true;
	}
	
	/**
	 * Ticks between layer starts, in render's deltaTime units.
	 */
	final private static float PER_FRAME_TIME = 0.06f;
	
	
}
