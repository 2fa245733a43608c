// Stand-in for Matisse (com.zhihu.matisse), the image picker, which no registry serves: the
// thumbnails drawn by Glide.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
