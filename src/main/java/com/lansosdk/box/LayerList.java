/*
 * Keeps an ordered list of layers whose every access is guarded by this object's monitor. Changes
 * from outside are queued: addPendingLayer, removeLayer and requestReleaseAll only record work,
 * and processPendingChanges applies it. List order carries meaning. In concat mode it is the
 * timeline order used by updateTimeline to chain start times with transition overlaps, and
 * renderLayers walks it backwards. Otherwise it is draw order. Hit testing, seeking, playback and
 * audio-track setup all iterate the same list under the same lock.
 */
package com.lansosdk.box;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 图层集合， 主要支持：  <br>
 *
 * 1,如何添加和管理图层。  <br>
 *
 * 2,管理图层的线程安全。 <br>
 *
 */
public final class LayerList {
	/**
	 * Live layers. Index order is the timeline order in concat mode and the draw order otherwise.
	 */
	private ArrayList<LSOLayer> layers;
	/**
	 * Layers queued by addPendingLayer. processPendingChanges calls onAddedToList on each and
	 * moves it into layers.
	 */
	private ArrayList<LSOLayer> pendingAdds;
	/**
	 * Layers queued by removeLayer. isActiveLayer already treats them as gone, and
	 * processPendingChanges unlinks and releases them.
	 */
	private ArrayList<LSOLayer> pendingRemovals;
	/**
	 * Set by requestReleaseAll and cleared once processPendingChanges has released every live
	 * layer.
	 */
	private AtomicBoolean releaseRequested;
	/**
	 * Chooses reverse render order, refuses to remove the last layer and makes requestReleaseAll
	 * do nothing.
	 */
	private boolean concatMode;

	/**
	 * 图层集合列表
	 * @param isConcatMode
	 *   合成还是拼接模式?
	 */
	public LayerList(boolean isConcatMode) {
		layers = new ArrayList<LSOLayer>();
		pendingAdds = new ArrayList<LSOLayer>();
		pendingRemovals = new ArrayList<LSOLayer>();
		releaseRequested = new AtomicBoolean(false);
		concatMode = isConcatMode;
	}

	/**
	 *
	 * @param layer         目标图层
	 * @param touchX         屏幕上的x坐标
	 * @param touchY         屏幕上的y坐标
	 * @return 是否在图层上?
	 */
	private boolean isPointInLayer(LSOLayer layer, float touchX, float touchY) {
		synchronized (this) {
			if (layer != null) {
				 LSORect rect = layer.getCurrentRectInView();
				// The bounds are inclusive on every edge. For example, with rect.x 10 and width
				// 100, touchX from 10 to 110 inclusive counts as inside.
				if (touchX >= rect.x && touchX <= rect.x + rect.width) {
					if (touchY >= rect.y && touchY <= rect.y + rect.height) {
						// A hit also requires the layer to be visible at this moment and to accept
						// touch.
						if (layer.isVisibleNow()&& layer.getTouchEnable()) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * 通过坐标获取触摸的是哪个图层
	 * @param x           屏幕上坐标x
	 * @param y           屏幕上坐标y
	 * @return  图层或者null;
	 */
	public final LSOLayer findLayerAt(float x,float y) {
		LSOLayer retLayer = null;
		synchronized (this) {
			// The loop does not stop at the first hit. The last matching layer in list order wins,
			// so with overlapping layers the one later in the list is returned.
			for (LSOLayer layer : layers) {
				if (isPointInLayer(layer, x, y)) {
					retLayer = layer;
				}
			}
		}
		return retLayer;
	}

	public final void clearSelection() {
		synchronized (this) {
			for (LSOLayer layer : layers) {
				layer.setSelected(false);
			}
		}
	}

	//更新时间.
	public final void updateTime(long compositionOffsetUs) {
		synchronized (this) {
			for (LSOLayer layer : layers) {
				layer.updateCompositionTime(compositionOffsetUs);
			}
		}
	}


	/**
	 * @param layer 添加的图层
	 */
	protected final void addLayer(LSOLayer layer) {
		synchronized (this) {
			// Duplicates are skipped by an equals check, so the same layer is never listed twice
			// through this path.
			if (!layers.contains(layer)) {
				layers.add(layer);
			}
		}
	}
	/**
	 * @param layer
	 * 图层对象。
	 * @param index
	 * 添加的位置
	 */
	protected final void insertLayer(LSOLayer layer,int index) {
		synchronized (this) {
			if (!layers.contains(layer)) {
				// An index at or past the end appends. For example, with 3 layers and index 5, the
				// layer lands at position 3.
				if(layers.size()> index){
					layers.add(index,layer);
				}
				else{
					layers.add(layer);
				}
			}
		}
	}

	/**
	 * 替换指定的图层。
	 *
	 * @param layer             要被替换的图层。
	 * @param newLayer          需要替换成的新图层。
	 */
	public final void replaceLayer(LSOLayer layer, LSOLayer newLayer) {
		synchronized (this) {
			if (layer!=null && layers.contains(layer)) {
				int pos = layers.indexOf(layer);
				// Inserting first shifts the old layer one place right, so newLayer takes its
				// exact index before the old one is unlinked. The old layer is not released here.
				layers.add(pos, newLayer);
				layers.remove(layer);
			}
		}
	}

	/**
	 * 将所有图层的音频设置到对应的Track中.
	 */
	public final void applyToTracks(TrackProvider trackProvider) {
		synchronized (this) {
		for (LSOLayer layer : layers) {
			// The track is looked up from the layer's source, original duration and composition
			// start time. A null track means there is no audio to configure, and the layer is
			// skipped.
			Track track = trackProvider.getTrack(layer.getMediaSource(),layer.getOriginalDurationUs(),layer.getStartTimeOfComp());
			if (track != null) {
				track.setCutRange(layer.getCutStartTimeUs(), layer.getCutEndTimeUs());
				track.setVolume(layer.getAudioVolume());
				track.setLooping(false);
			}
		  }
		}
	}


	public final void setAllPlaying(boolean isPlaying) {
		synchronized (this) {
			for (LSOLayer layer : layers) {
				if (isPlaying) {
					layer.startPlay();
				} else {
					layer.pausePlay();
				}
			}
		}
	}

	protected final void setTouchEnabledAll(boolean enable) {
		synchronized (this) {
			for (LSOLayer layer : layers) {
				layer.setTouchEnable(enable);
			}
		}
	}

	protected final void configureLayers(boolean isShowBorder,int projW,int projH) {
		synchronized (this) {
			for (LSOLayer layer : layers) {
				layer.setShowBorder(isShowBorder);
				// Only layers present now are configured. Layers added afterwards need another
				// call.
				layer.setCompositionSize(projW, projH);
			}
		}
	}
   public final void prepareVisibleLayers(){
	   synchronized (this) {
		   for (LSOLayer layer : layers) {
		    	if(layer.isVisibleNow()){
				  layer.prepareFrame();
			  }
			}
		}
   }
   public final void seekLayers(long timeUs){
	   synchronized (this) {
		for (LSOLayer layer : layers) {
			layer.seek(timeUs);
		 }
	   }
   }

	/**
	 * 添加到待添加列表, 在processPendingChanges中加入图层列表。
	 *
	 */
	public final void addPendingLayer(LSOLayer layer) {
		synchronized (this) {
			// There is no duplicate check here. At apply time addLayer drops a layer that is
			// already listed, but onAddedToList is still called on it.
			pendingAdds.add(layer);
		}
	}

	/**
	 * 更新图层列表的时间轴，重新计算每个图层的起始时间。
	 * @return 总长度(减去转场的重叠部分)。
	 */
	public final long  updateTimeline() {

		synchronized (this) {
			long durationUs = 0;
			long transitionUs = 0;

			for (int i = 0; i < layers.size(); i++) {
					LSOLayer layer = layers.get(i);
					durationUs += layer.layerDurationUs;
					// The last layer's transition is not counted because no layer follows it. For
					// example, durations 5s, 4s and 3s with transitions 1s, 1s and any give 12s
					// minus 2s, which is 10s.
					if (i < layers.size() - 1) {
						 transitionUs += layer.transitionDurationUs;
					}
			}
			this.updateStartTimesOfComp();//这个里面要注意，必须是按图层的先后顺序来, 否则可能导致两个图层的重叠。
			return durationUs-transitionUs;
		}
	}

	//更新起始时间.
	private  void updateStartTimesOfComp(){
		synchronized (this) {
			long durationUs = 0;
			long transitionUs = 0;
			
			for (int i = 0; i < layers.size(); i++) {
				LSOLayer layer = layers.get(i);
				// Each start is the sum of the earlier durations minus the earlier transitions.
				// With the example above, the starts are 0s, 4s and 7s, and the last layer ends at
				// 10s.
				layer.setStartTimeOfComp(durationUs - transitionUs);
				durationUs += layer.layerDurationUs;
				if (i < layers.size() - 1) {
					transitionUs += layer.transitionDurationUs;
				}
			}
		}
	}


	/**
	* 渲染图层

	*/
	public final void renderLayers() {
		synchronized (this) {
			if (concatMode) {
				// In concat mode the list is walked from last to first, so earlier layers are
				// drawn after later ones where their transitions overlap.
				for (int i = layers.size() - 1; i >=0; i--) {
					LSOLayer sticker = layers.get(i);
					if (sticker.isVisibleNow()) {
						sticker.renderFrame();
					}
				}
			} else {
				// In composite mode layers are drawn in list order, so each layer is drawn after
				// the ones before it.
				for (LSOLayer sticker : layers) {
					if (sticker.isVisibleNow()) {
						sticker.renderFrame();
					}
				}
			}
		}
	}


	public final void  removeLayer(LSOLayer layer){
		if(layer!=null) {
			synchronized (this) {
				if (layers.contains(layer)) {

					// The check counts only live layers. A layer that is not in the list is
					// ignored, and an accepted removal is only queued.
					if (concatMode && layers.size() == 1) {
						LSOLog.e("删除图层失败, 拼接图层至少有一个图层");
					} else {
						pendingRemovals.add(layer);
					}
				}
			}
		}
	}
	/**
	 * 获取第一个图层(如果是背景图层)
	 *
	 */
	protected final LSOBGBitmapLayer getFirstBackgroundLayer() {
		synchronized (this) {
			LSOBGBitmapLayer bitmapLayer = null;
			// Returns null when the list is empty or when the first layer is not an
			// LSOBGBitmapLayer.
			if (layers.size() > 0) {
				LSOLayer layer = layers.get(0);
				if (layer instanceof LSOBGBitmapLayer) {
					bitmapLayer = (LSOBGBitmapLayer)layer;
				}
			}
			return bitmapLayer;
		}
	}
	
	/**
	 * 通过TimeUs查找当前层
	 * @param timeUs 查找的时间
	 * @return  此时间对应的层, 没有找到返回null。
	 */
	public final LSOLayer  getLayerAtTime(long timeUs ) {
		synchronized (this) {
			for (LSOLayer layer : layers) {
				// The interval is half-open, from the start up to but not including start plus
				// duration. Where transitions overlap, the earlier layer matches first. For
				// example, with starts 0s and 4s and a first duration of 5s, time 4.5s returns the
				// first layer.
				if (timeUs >= layer.getStartTimeOfComp() && timeUs < layer.getStartTimeOfComp()+layer.layerDurationUs) {
					return layer;
				}
			}
		}
		 LSOLog.e( "getCurrentConcatLayerByTime error. not found time :" + timeUs);
		return null;
	}


	public final boolean isActiveLayer(LSOLayer layer) {
		synchronized (this) {
			if (layer != null) {
				// A layer queued for removal counts as inactive while still listed, and a layer
				// only pending addition is not active yet.
				return layers.contains(layer) && !pendingRemovals.contains(layer);
			}
			return false;
		}
	}


	protected final List<LSOLayer> copyLayers(){
		synchronized (this) {
			// The snapshot is a new list, so changes to it do not touch layers.
			ArrayList<LSOLayer> copy=new ArrayList<LSOLayer>();
			copy.addAll(layers);
			return copy;
		}
	}




	/**
	 * 是否有改变图层的列表
	 *
	 * @return
	 *   true表示有改变， false表示没有改变。
	 */
	public final boolean processPendingChanges() {
		boolean hasChange = false;
		synchronized (this) {
			// The loop walks backwards so that each removal does not shift the indices still to be
			// visited.
			for (int i = layers.size() - 1; i >= 0; i--) {
				LSOLayer layer = layers.get(i);
				if (layer.isRemoveRequested()) {
					layer.release();
					layers.remove(layer);
					hasChange = true;
				}
			}
			// A release-all request releases every layer. The queued removals are simply dropped,
			// because removeLayer only queued listed layers and this loop has released whatever is
			// still listed.
			if (releaseRequested.get()) {
				synchronized (this) {
					for (int i = layers.size() - 1; i >= 0; i--) {
						LSOLayer layer = layers.get(i);
						layer.release();
						layers.remove(i);
					}
					layers.clear();
				}
				pendingRemovals.clear();
				releaseRequested.set(false);
				hasChange = true;
			}
			else {
				// Each queued layer is unlinked if still present and is always released.
				if (pendingRemovals.size() > 0) {
					for (int i = pendingRemovals.size() - 1; i >= 0; i--) {
						LSOLayer sticker = pendingRemovals.get(i);
						if (layers.contains(sticker)) {
							layers.remove(sticker);
						}
						sticker.release();
						pendingRemovals.remove(i);
						hasChange = true;
					}
					pendingRemovals.clear();
				}
			}

			// Additions run after the removals and after any release-all, so a release-all and
			// pending adds in one call leave exactly the pending adds in the list.
			if (pendingAdds.size() > 0) {
				int pendingCount = pendingAdds.size();
				for (int i = 0; i < pendingCount; i++) {
					LSOLayer layer = pendingAdds.get(i);
					layer.onAddedToList();
					addLayer(layer);
					hasChange = true;
				}
				pendingAdds.clear();
			}
			return hasChange;
		}
	}

	protected final boolean releaseExtraLayers() {
		synchronized (this) {
			// The result is decided before releasing. Layers that were pending addition are
			// released as well, without ever joining the list. pendingRemovals and
			// releaseRequested are left as they are.
			boolean hasChange = pendingAdds.size() > 0 || layers.size() > 0;
			if (pendingAdds.size() > 0) {
				for (int i = pendingAdds.size() - 1; i >= 0; i--) {
					LSOLayer layer = pendingAdds.get(i);
					layer.release();
					pendingAdds.remove(i);
				}
				pendingAdds.clear();
			}
			if (layers.size() > 0) {
				for (int i = layers.size() - 1; i >= 0; i--) {
					LSOLayer layer = layers.get(i);
					layer.release();
					layers.remove(i);//不断移除尾部
				}
				layers.clear();
			}
			return hasChange;
		}
	}

	/**
	 * 释放所有的图层列表, 在processPendingChanges中执行; 拼接模式下不执行。
	 */
	public final void requestReleaseAll() {
		synchronized (this) {
			// In concat mode the request is ignored, so the list is never emptied this way.
			if (!concatMode) {
				releaseRequested.set(true);
			}
		}
	}


	/**
	 * 通过CompositionTimeUs查找当前层索引号
	 */
	protected final int  findLayerIndexByTime(long timeUs) {
		LSOLayer layer=getLayerAtTime(timeUs);
		if(layer!=null) {
			// The index is measured from the layer's own start. For example, with a layer at index
			// 2 starting at 4s and lasting 4s, time 7s gives diff 3s, which is over 2s and returns
			// 3, while time 5s returns 2. The result is -1 when no layer covers the time.
			long diffUs=timeUs-layer.getStartTimeOfComp();
			int index=layers.indexOf(layer);
			//时间点如果大于图层周期的一半，则表示在这个图层的后半段，应该插在后面
			if(diffUs>layer.layerDurationUs/2)
			{
				index++;
			}
			if(index<=0)
				index=0;
			return  index;
		}
		return -1;
	}
	
	
	public final void  logLayers(){
		synchronized (this) {
			for (int i = 0; i < layers.size(); i++) {
				LSOLayer layer = layers.get(i);
				LSOLog.i("*   NO."+i +" startTimeOfComp : "+layer.getStartTimeOfComp() +" layerDurationUs : "+layer.layerDurationUs +" transitionStartTimeOfComp : "+layer.getTransitionStartTimeOfComp());
			}
		}
	}


}
