package polygon;

import convert.Converter;

import image.Image;

import runtime.Factories;

public final class PointBuffer<T extends Image<T>> {
   public int count;
   public int capacity;
   public final float scale;
   public float offsetX;
   public float offsetY;
   public final Converter converter;

   public PointBuffer(double realScale, Class type) {
      // The scale is narrowed to float.
      this.scale = (float)realScale;
      // The converter is created by Factories for the given image type.
      this.converter = (Converter)Factories.create(type);
   }
}
