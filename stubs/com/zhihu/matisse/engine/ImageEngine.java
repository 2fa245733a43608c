// Stand-in for Matisse (see Matisse): how its own picker would load thumbnails.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
