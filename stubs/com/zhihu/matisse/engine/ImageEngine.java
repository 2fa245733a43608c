// Stand-in for Matisse (com.zhihu.matisse), the image picker, which no registry serves: what draws
// the picker's thumbnails (the system picker that the stand-in hands on to draws its own).
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
