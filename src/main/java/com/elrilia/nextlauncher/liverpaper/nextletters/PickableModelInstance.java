/*
 * A letter model that can be spun, dragged and hit-tested by a screen ray. Each update rebuilds
 * the world matrix from identity: the pivot translation combined with any parent matrix, then the
 * running spin, then the running drag animation, then the accumulated drag edits in
 * deltaTransform. render inverts the world matrix from the last update before updating, and
 * applyDrag uses that inverse to turn screen-axis motion into model-space steps. computeIndex
 * places the letter in the text grid as row mode and column offset.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters;

import android.opengl.Matrix;
import android.util.Log;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.math.collision.Ray;
import com.evrotia.livewallpaper.animation.SpinAnimation;
import com.evrotia.livewallpaper.animation.TouchAnimation;

public final class PickableModelInstance extends AnimatedModelInstance {
	
	// 当前坐标对应的字符(真实值)
	
	public int targetValue = -1;
	
	// 当前选中的索引
	
	public int selectedIndex = -1;
	
	// 支撑旋转的动画
	
	SpinAnimation spin;
	
	// 正在旋转
	
	private boolean spinning = false;
	
	private boolean flag = false;
	
	// 用于拾取的变换矩阵
	
	private Matrix4 pickTransform = new Matrix4();
	
	// 缩放比例
	
	private float scale = 1f;
	
	private Quaternion rotation;
	
	// 逆转矩阵
	
	private float[] invMatrix = new float[16];
	
	private int lastIndex = -1;
	
	// 累计的偏移量
	
	public Matrix4 accumulated = new Matrix4();
	
	// 上次移动的位置
	
	private int lastX = -1;
	
	private int lastY = -1;
	
	// 轴锚点
	
	private Vector3 anchor;
	
	// 拖拽的动画状态
	
	private TouchAnimation dragState;
	
	// 拖拽监听
	
	private ModelPickListener listener;
	
	// 父节点的矩阵
	
	public Matrix4 parentTransform;
	
	// 锚点
	
	public Vector3 pivot;
	
	/**
	 * 构造
	 *@param instance
	 */
	public PickableModelInstance(ModelInstance instance, String name) {
		super(instance, name);
	}
	
	/**
	 * Distance from the camera to the anchor moved by the current world matrix; setAnchor must
	 * have been called first. ModelGroup sorts models by this value.
	 */
	public float distanceTo(Camera camera) {
		Vector3 position = camera.position;
		Matrix4 world = getInstance().transform;
		return anchor.cpy().mul(world).sub(position).len();
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		Matrix4 world = instance.transform;
		world.idt();
		if (parentTransform!=null) {
			// pickTransform is scratch space that pick and hitTest also overwrite, so its contents
			// hold only within one call.
			pickTransform.idt();
			pickTransform.translate(pivot);
			pickTransform.mul(parentTransform);
			world.mul(pickTransform);
		} else {
			world.translate(pivot);
		}
		if (spin!=null && spin.isRunning()) {
			world.mul(spin.computeMatrix());
		}
		if (dragState!=null && dragState.isRunning()) {
			world.mul(dragState.computeMatrix());
		}
		// Drag edits go last, so they act in the model's own space after the spin and drag
		// animations.
		world.mul(deltaTransform);
	}
	
	private Matrix4 deltaTransform = new Matrix4();
	
	// 拖拽时复用的方向向量
	
	private Vector3 dragAxis = new Vector3();
	
	private float[] spareMatrix = new float[16];
	
	/**
	 * dragMode selects 0 move in x/y, 1 move in z, 2 rotate, 3 scale. The first call after
	 * resetDrag only records the position.
	 */
	public void applyDrag(int toX, int toY, int dragMode) {
		final float dx = toX - lastX;
		final float dy = toY - lastY;
		final float moveStep = 0.04f;
		final float turnStep = 0.1f;
		float[] axisX = new float[]{ 1.0f, 0.0f, 0.0f, 0.0f };
		float[] axisY = new float[]{ 0.0f, 1.0f, 0.0f, 0.0f };
		float[] axisZ = new float[]{ 0.0f, 0.0f, 1.0f, 0.0f };
		// w is 0, so only direction is mapped through the inverse; the input is cloned because
		// multiplyMV cannot write into its own input.
		Matrix.multiplyMV(axisX, 0, invMatrix, 0, axisX.clone(), 0);
		Matrix.multiplyMV(axisY, 0, invMatrix, 0, axisY.clone(), 0);
		Matrix.multiplyMV(axisZ, 0, invMatrix, 0, axisZ.clone(), 0);
		if (lastX!=-1 && lastY!=-1) {
			switch(dragMode) {
			case 0:{ // xy translate
					dragAxis.set(axisX[0], axisX[1], axisX[2]);
					// Moves 0.04 units per pixel, so dx 25 moves 1 unit along the mapped x axis.
					// accumulated records translations only, not rotation or scale.
					dragAxis.nor().scl(moveStep*dx);
					deltaTransform.translate(dragAxis);
					accumulated.trn(dragAxis);
					dragAxis.set(axisY[0], axisY[1], axisY[2]);
					// dy is negated, so a smaller toY moves along +y.
					dragAxis.nor().scl(-moveStep*dy);
					deltaTransform.translate(dragAxis);
					accumulated.trn(dragAxis);
				}break;
			case 1:{ // z translate
				dragAxis.set(axisZ[0], axisZ[1], axisZ[2]);
				// Both dx and dy move along z, so dx 10 with dy -10 cancel out.
				dragAxis.nor().scl(moveStep*dx);
				deltaTransform.translate(dragAxis);
				accumulated.trn(dragAxis);
				dragAxis.set(axisZ[0], axisZ[1], axisZ[2]);
				dragAxis.nor().scl(moveStep*dy);
				deltaTransform.translate(dragAxis);
				accumulated.trn(dragAxis);
				}break;
			
			case 2:{ // rotate
					deltaTransform.translate(-pivot.x, -pivot.y, -pivot.z);
					// Turns 0.1 degrees per pixel, so dx 50 turns 5 degrees about the mapped y
					// axis.
					deltaTransform.rotate(axisY[0], axisY[1], axisY[2], turnStep*dx);
					deltaTransform.rotate(axisX[0], axisX[1], axisX[2], turnStep*dy);
					deltaTransform.translate(pivot);
				}break;
				
			case 3:{ // scale
					// dx 40 gives a factor of 1.1; scale keeps the product of all factors.
					float dscale = 1 + dx * 0.0025f;
					scale *= dscale;
					if (rotation==null) {
			            rotation = new Quaternion();
			        }
					deltaTransform.translate(-pivot.x, -pivot.y, -pivot.z);
					deltaTransform.scl(dscale);
					deltaTransform.translate(pivot);
					Log.i("debug.data", "scale 数据:\t"+dscale+"总得比率:\t"+scale);
				}
			break;
			}
		}
		lastX = toX; lastY = toY;
	}
	
	public void render(ModelBatch modelBatch, float delta, Environment lights) {
		Matrix4 world = instance.transform;
		Matrix.invertM(invMatrix, 0, world.val, 0);
		update(delta);
		if (lights!=null) {
			modelBatch.render(instance, lights);
		} else {
			modelBatch.render(instance);
		}
	}
	
	public int offset;
	
	public int mode;
	
	/**
	 * Which occurrence of targetValue, counted from 1, this model stands for.
	 */
	public int targetCount;
	
	/**
	 * Finds the targetCount-th occurrence of targetValue and the first '\n'. A hit in cells 0..7
	 * gives mode 1 and offset index+1; a hit after the newline gives mode 2 and offset index minus
	 * the newline position. E.g. "HELLO\nWORLD" with 'L' and count 3 gives index 9 and newline 5,
	 * so mode 2, offset 4. With no hit, mode and offset keep their values and selectedIndex
	 * becomes -1.
	 */
	public void computeIndex(int[] cells) {
		int length = cells.length;
		int newLineIndex = -1;
		for (int i=0; i<length;i++) {
			if ('\n'==cells[i]) {
				newLineIndex = i;
				break;
			}
		}
		int targetIndex = -1;
		int count = 0;
		for (int i=0; i<length; i++) {
			if (targetValue==cells[i]) {
				count++;
				if (targetCount==count) {
					targetIndex = i;
					break;
				}
			}
		}
		if (targetIndex!=-1) {
			if (targetIndex >=0 && targetIndex <= 7) {
				mode = 1;
				offset = targetIndex+1;
			}
			if (targetIndex > newLineIndex && newLineIndex!=-1) {
				mode = 2;
				offset = targetIndex-newLineIndex;
			}
		}
		selectedIndex = targetIndex;
	}
	
	public void setAnchor(Vector3 anchor) {
		this.anchor = anchor;
	}
	
	public void setBounds(BoundingBox bounds) {
		this.bounds = bounds;
	}
	
	final boolean pick(int screenX, int screenY, Camera camera) {
		
		// A drag animation that is already running is left alone, and the touch counts as no hit.
		if (dragState!=null && dragState.isRunning()) {
			return false;
		}
		
		// Works on a copy, so the stored box is left unchanged while the copy is moved by the
		// world matrix.
		BoundingBox bounds = new BoundingBox();
		bounds.set(this.bounds);
		
        pickTransform.idt();
        pickTransform.mul(instance.transform);
        bounds.mul(pickTransform);
        
        Ray pickRay = camera.getPickRay(screenX, screenY);
        
		final boolean picked = Intersector.intersectRayBoundsFast(pickRay, bounds);
		
		if (picked) {
			
			if (dragState==null) {
				dragState = new TouchAnimation();
			}
			
			Vector3 center = anchor.cpy();
			dragState.setCenter(center);
			
			if (!dragState.isRunning()) {
				dragState.start();
			}
		}
		
		return picked;
	}
	
	/**
	 * Column offset-1 steps 5 times stepOffset from origin and row mode-1 steps 10 down, then
	 * anchor is subtracted; offset 4 with mode 2 gives origin plus 15 stepOffset, 10 down, minus
	 * anchor.
	 */
	public Vector3 offsetFor(Vector3 origin) {
		Vector3 stepOffset = LetterAxes.stepOffset;
		int column = offset-1;
		int row = mode-1;
		Vector3 slot = origin.cpy().add(stepOffset.cpy().scl(column*5));
		Vector3 down = new Vector3(0, -1, 0);
		slot.add(down.scl(row*10));
		return slot.sub(anchor).cpy();
	}
	
	public void startSpin(float angle) {
		spinning = true;
		if (spin==null) {
			spin = new SpinAnimation();
		}
		// A call made during a running spin keeps the first angle.
		if (!spin.isRunning()) {
			spin.start(angle);
		}
	}
	
	/**
	 * Same ray test as pick, but it never starts or changes the drag animation.
	 */
	final boolean hitTest(int screenX, int screenY, Camera camera) {
		
		BoundingBox bounds = new BoundingBox();
		bounds.set(this.bounds);
		
        pickTransform.idt();
        pickTransform.mul(instance.transform);
        bounds.mul(pickTransform);
        
        Ray pickRay = camera.getPickRay(screenX, screenY);
        
		final boolean picked = Intersector.intersectRayBoundsFast(pickRay, bounds);
		
		return picked;
	}
	
	/**
	 * Returns parent times drag edits only, leaving out pivot, spin and the drag animation; a new
	 * matrix is built on each call.
	 */
	public Matrix4 combinedTransform() {
		Matrix4 transform = new Matrix4();
		if (parentTransform!=null) {
			transform.mul(parentTransform);
		}
		if (deltaTransform!=null) {
			transform.mul(deltaTransform);
		}
		return transform;
	}
	
	public void resetDrag() {
		lastX = -1;
		lastY = -1;
	}
}
