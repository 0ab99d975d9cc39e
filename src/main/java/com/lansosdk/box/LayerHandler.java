/*
 * Runs messages on the looper given to the constructor and sends each one to the layer held by a
 * weak reference. The reference is resolved on every message; once the layer has been collected,
 * the message is logged and dropped. Codes 7804, 805 and 804 are handled, and any other code is
 * ignored.
 */
package com.lansosdk.box;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public final class LayerHandler extends Handler
{

    private Layer ownerLayer;
    private final WeakReference<Layer> weakLayer;// weak

    /**
     * 构造.
     * 
     * @param ownerLayer
     * @param layer : 弱引用的对象.
     * @param looper
     */
    public LayerHandler(Layer ownerLayer, Layer layer, Looper looper)
    {
        super(looper);
        this.ownerLayer = ownerLayer;
        this.weakLayer = new WeakReference<Layer>(layer);
    }

    @Override
    public final void handleMessage(Message msg)
    {
        Layer layer = this.weakLayer.get();

        if (layer == null)
        {
            Log.e("LAY", "mWeakLayer=null");
            return;
        }
        switch (msg.what)
        {
        case 7804:
            // arg1 holds the high and arg2 the low 32 bits of the value
            layer.onLongMessage(layer,(long) msg.arg1 << 32 | (long) msg.arg2 & 4294967295L);
            break;
        case 805:
            Layer.access$4100();
            break;
            
        case 804:
        	Layer.access$4200(layer);
        	break;
        default:
            break;
        }
    }
}
