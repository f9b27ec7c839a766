// Stand-in for EasyPhotos (com.huantansheng.easyphotos): the image loader that the caller hands
// in. The stand-in shows Android's own picker, which loads its pictures itself, so the engine
// is only carried.
package com.huantansheng.easyphotos.engine;

public interface ImageEngine {
}
