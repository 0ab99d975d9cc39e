/*
 * Serializable model of an AE JSON configuration: top-level scalar values, a list of assets, a
 * font block, markers and layers. Assets and Fonts.FList are nested static classes, so they can be
 * created without an outer instance. Every setter stores the passed reference directly, and every
 * getter returns the stored reference, so changes made to a returned list show up in this object.
 * Fields without initializers stay at their defaults (null for objects, 0 for numbers) until their
 * setter runs.
 */
package com.valsavia.xmb_ae.bean.ae;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * @描述： @ae json 配置文件对象
 */
@Keep
public class AEConfigVO implements Serializable {
    private String v;
    private double fr;
    private int ip;
    private double op;
    private int w;
    private int h;
    private String nm;// 资源名称
    private int ddd;

    /**
     * Stays null until setAssets is called; callers iterating it must check for null.
     */
    private List<Assets> assets;// 素材库

    /**
     * Wraps the font list in a Fonts object rather than holding a list directly.
     */
    private Fonts fonts;// 文字资源(字体)

    private List<String> markers;

    /**
     * Holds the Layers model, whose text-layer chain runs t, d, k, s.
     */
    private List<Layers> layers;// 图层


    /**
     * 素材库item
     */
    @Keep
    public static class Assets implements Serializable {
        /**
         *  ae中的标识
         */
        private String id;
        private int w;
        private int h;
        private String u;
        private String p;// 图片名称
        //下面四项为自定义标识
        private String x_type;// 类型, 见AEConstant.AEItemType
        /**
         * Both timing fields are ints and default to 0 when they are not set.
         */
        private int x_sec;// 音频/视频的播放时间
        private int x_length;// 音频/视频持续的播放时间
        private String x_des;// 用于显示的描述


        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getW() {
            return w;
        }

        public void setH(int h) {
            this.h = h;
        }

        public int getH() {
            return h;
        }

        public void setU(String u) {
            this.u = u;
        }

        public String getU() {
            return u;
        }

        public void setP(String p) {
            this.p = p;
        }

        public String getP() {
            return p;
        }

        public void setX_type(String x_type) {
            this.x_type = x_type;
        }

        public String getX_type() {
            return x_type;
        }

        public void setX_sec(int x_sec) {
            this.x_sec = x_sec;
        }

        public int getX_sec() {
            return x_sec;
        }

        public void setX_length(int x_length) {
            this.x_length = x_length;
        }

        public int getX_length() {
            return x_length;
        }

        public void setX_des(String x_des) {
            this.x_des = x_des;
        }

        public String getX_des() {
            return x_des;
        }


        /**
         * Prints every asset field, including the four custom x_ fields.
         */
        @Override public String toString() {
            return "Assets{" +
                    "id='" + id + '\'' +
                    ", w=" + w +
                    ", h=" + h +
                    ", u='" + u + '\'' +
                    ", p='" + p + '\'' +
                    ", x_type='" + x_type + '\'' +
                    ", x_sec=" + x_sec +
                    ", x_length=" + x_length +
                    ", x_des='" + x_des + '\'' +
                    '}';
        }
    }


    /**
     * 文字资源(字体)
     */
    @Keep
    public static class Fonts implements Serializable {
        /**
         * 字体列表
         */
        private List<FList> list;

        /**
         * Stores the list reference without copying it.
         */
        public void setList(List<FList> list) {
            this.list = list;
        }

        public List<FList> getList() {
            return list;
        }

        @Override public String toString() {
            return "Fonts{" +
                    "list=" + list +
                    '}';
        }

        /**
         * 字体描述类
         */
        @Keep
        public static class FList implements Serializable {
            private int origin;
            private String fPath;
            private String fClass;
            private String fFamily;
            private String fWeight;
            private String fStyle;
            private String fName;
            private double ascent;

            public void setOrigin(int origin) {
                this.origin = origin;
            }

            public int getOrigin() {
                return origin;
            }

            public void setFPath(String fPath) {
                this.fPath = fPath;
            }

            public String getFPath() {
                return fPath;
            }

            public void setFClass(String fClass) {
                this.fClass = fClass;
            }

            public String getFClass() {
                return fClass;
            }

            public void setFFamily(String fFamily) {
                this.fFamily = fFamily;
            }

            public String getFFamily() {
                return fFamily;
            }

            public void setFWeight(String fWeight) {
                this.fWeight = fWeight;
            }

            public String getFWeight() {
                return fWeight;
            }

            public void setFStyle(String fStyle) {
                this.fStyle = fStyle;
            }

            public String getFStyle() {
                return fStyle;
            }

            public void setFName(String fName) {
                this.fName = fName;
            }

            public String getFName() {
                return fName;
            }

            public void setAscent(double ascent) {
                this.ascent = ascent;
            }

            public double getAscent() {
                return ascent;
            }

            @Override public String toString() {
                return "FList{" +
                        "origin=" + origin +
                        ", fPath='" + fPath + '\'' +
                        ", fClass='" + fClass + '\'' +
                        ", fFamily='" + fFamily + '\'' +
                        ", fWeight='" + fWeight + '\'' +
                        ", fStyle='" + fStyle + '\'' +
                        ", fName='" + fName + '\'' +
                        ", ascent=" + ascent +
                        '}';
            }
        }
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getV() {
        return v;
    }

    public void setFr(double fr) {
        this.fr = fr;
    }

    public double getFr() {
        return fr;
    }

    public void setIp(int ip) {
        this.ip = ip;
    }

    public int getIp() {
        return ip;
    }

    public void setOp(double op) {
        this.op = op;
    }

    public double getOp() {
        return op;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getW() {
        return w;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getH() {
        return h;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getNm() {
        return nm;
    }

    public void setDdd(int ddd) {
        this.ddd = ddd;
    }

    public int getDdd() {
        return ddd;
    }

    public void setAssets(List<Assets> assets) {
        this.assets = assets;
    }

    public List<Assets> getAssets() {
        return assets;
    }

    public void setMarkers(List<String> markers) {
        this.markers = markers;
    }

    public List<String> getMarkers() {
        return markers;
    }

    public Fonts getFonts() {
        return fonts;
    }

    public void setFonts(Fonts fonts) {
        this.fonts = fonts;
    }

    public List<Layers> getLayers() {
        return layers;
    }

    public void setLayers(List<Layers> layers) {
        this.layers = layers;
    }

    /**
     * The layers list is not included in this string, so logging a config prints assets, fonts and
     * markers but no layer contents.
     */
    @Override public String toString() {
        return "AEConfigVO{" +
                "v='" + v + '\'' +
                ", fr=" + fr +
                ", ip=" + ip +
                ", op=" + op +
                ", w=" + w +
                ", h=" + h +
                ", nm='" + nm + '\'' +
                ", ddd=" + ddd +
                ", assets=" + assets +
                ", fonts=" + fonts +
                ", markers=" + markers +
                '}';
    }
}
