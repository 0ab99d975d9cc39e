/*
 * Keeps a composition's live layer list plus two staging lists, so layers are added and removed
 * between frames. queueLayer stages an addition. applyPending first clears everything if
 * clearRequested is set, then releases and removes the pendingRemove entries, then prepares and
 * inserts the queued layers. addLayer puts new layers at the front and skips duplicates.
 * destroyLayers releases both the queued and the live layers.
 */
package com.lansosdk.box;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Internal Class. For storing layers within Composition.
 */
public final class LayerManager {
    private ArrayList<Layer> layers = new ArrayList<Layer>();
    private ArrayList<Layer> pendingAdd = new ArrayList<Layer>();
    private ArrayList<Layer> pendingRemove = new ArrayList<Layer>();
    private AtomicBoolean clearRequested = new AtomicBoolean(false);

    public void updateMVLayers() {
        for (Layer layer : layers) {
            if (layer instanceof MVLayer) {
                ((MVLayer)layer).update();
            }
            if (layer instanceof MVCacheLayer) {
                ((MVCacheLayer)layer).update();
            }
        }
    }

    public void updateLayers(long timeUs) {
        for (Layer layer : layers) {
            layer.update(timeUs);
        }
    }

    protected void addLayer(Layer layer) {
        synchronized (layers) {
            if (!(layers.contains(layer))) {
                // Each new layer goes to index 0, so adding A then B gives [B, A].
                layers.add(0, layer);
            }
        }
    }

    /**
     * Returns the live list itself, and iterating it is not guarded by its lock.
     */
    public ArrayList<Layer> getLayers() {
        return layers;
    }

    public void queueLayer(Layer layer) {
        synchronized (pendingAdd) {
            pendingAdd.add(layer);
        }
    }

    protected void refreshLayers() {
        for (Layer layer : layers) {
            layer.refresh();
        }
    }

    /**
     * Removes Layers marked for deletion and adds queued Layers to main collection
     */
    public void applyPending() {

        synchronized (pendingRemove) {
            // Clearing releases every live layer, but pendingRemove is emptied without calling
            // release on its entries.
            if (clearRequested.get()) {
                synchronized (layers) {
                    for (int i = layers.size() - 1; i >= 0; --i) {
                        layers.get(i).release();
                        layers.remove(i);
                    }
                    layers.clear();
                }
                pendingRemove.clear();
                clearRequested.set(false);
            }
            if (pendingRemove.size() > 0) {
                // Walking backwards keeps earlier indices valid as entries are removed. release is
                // called even for a layer that was not in the live list.
                for (int i = pendingRemove.size() - 1;i>=0;--i) {
                	
                    Layer layer = pendingRemove.get(i);
                    synchronized (layers) {
                        if (layers.contains(layer)) {
                            layers.remove(layer);
                        }
                    }
                    layer.release();
                    pendingRemove.remove(i);
                }
                pendingRemove.clear();
            }
        }

        synchronized (pendingAdd) {
            if (pendingAdd.size() > 0) {
                for (int i = 0; i < pendingAdd.size(); ++i) {
                	
                    Layer layer = pendingAdd.get(i);
                    // Each layer is prepared before it enters the live list, so it is ready before
                    // its first update. A layer queued twice is prepared twice but added only
                    // once.
                    layer.prepare();
                    addLayer(layer);
                }
                pendingAdd.clear();
            }
        }
    }

    /**
     * Runs without taking the list locks and leaves pendingRemove untouched.
     */
    protected void destroyLayers() {

        if (pendingAdd.size() > 0) {
            for (int i = pendingAdd.size() - 1;i>=0;--i) {
                pendingAdd.get(i).release();
                pendingAdd.remove(i);
            }
            pendingAdd.clear();
        }
        if (layers.size() > 0) {
            for (int i = layers.size()-1;i>=0;--i) {
            	
                layers.get(i).release();
                layers.remove(i);
            }
            layers.clear();
        }
    }
}
