/*
 * Serializable model of an AE layer that exposes the text-data chain t, then d, then the list k,
 * then s, whose t field holds the text content. MyT, MyD, MyK and MyS are non-static inner
 * classes, so creating one in code needs an enclosing instance, for example layers.new MyT(). Only
 * t, d, k, s and the text content have accessors; the other fields are package-private or private
 * and have no accessors.
 */
package com.valsavia.xmb_ae.bean.ae;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * @描述： @图层对象
 */
@Keep
public class Layers implements Serializable {


    /**
     * Stays null until setT is called, so the chain must be null-checked at every step.
     */
    MyT t;

    public MyT getT() {
        return t;
    }

    public void setT(MyT t) {
        this.t = t;
    }

    /**
     * 文本数据
     */
    public class MyT implements Serializable {

        private class Mask{
            private class MaskPath{
                int a;
                int ix;
                int[] k;
            }
            int g;
            MaskPath a;
        }

        private class MyP {
        }

        //"d":文字对象
        MyD d;
        public MyD getD() {
            return d;
        }

        public void setD(MyD d) {
            this.d = d;
        }

        public class MyD implements Serializable {

            /**
             * List of text entries; it stays null until setK is called.
             */
            List<MyK> k;

            public List<MyK> getK() {
                return k;
            }

            public void setK(List<MyK> k) {
                this.k = k;
            }

            public class MyK implements Serializable {
                int t;
                MyS s;

                public MyS getS() {
                    return s;
                }

                public void setS(MyS s) {
                    this.s = s;
                }

                /**
                 * Among these fields only t has a getter and setter; the style fields can be read
                 * only from within this package.
                 */
                public class MyS implements Serializable {
                    int tr;
                    float lh;//行高
                    int ls;
                    float[] fc;//填充颜色
                    int[] sc;//描边颜色
                    int sw;//描边宽度
                    boolean of;
                    int j;//对齐方式
                    String t;//内容
                    int s;//字号
                    String f;//字体

                    public String getT() {
                        return t;
                    }

                    public void setT(String t) {
                        this.t = t;
                    }
                    /**
                     * The arrays are printed with Arrays.toString, so their contents appear
                     * instead of an identity hash.
                     */
                    @Override
                    public String toString() {
                        return "MyS{" +
                                "s=" + s +
                                ", f='" + f + '\'' +
                                ", t='" + t + '\'' +
                                ", j=" + j +
                                ", tr=" + tr +
                                ", lh=" + lh +
                                ", ls=" + ls +
                                ", fc=" + Arrays.toString(fc) +
                                ", sc=" + Arrays.toString(sc) +
                                ", sw=" + sw +
                                ", of=" + of +
                                '}';
                    }
                }

            }
        }
    }

    /**
     * Public inner class whose fields use private types and have no accessors; unlike the classes
     * above, it does not implement Serializable.
     */
    public class Ks {
        private class Vector2{
            int ix;
            int a;
            int[] k;
        }

        private class Scalar{
            int ix;
            int a;
            int[] k;
        }


        Scalar o;

        Vector2 a;

        Vector2 p;

        Scalar r;

        Vector2 s;
    }
}
