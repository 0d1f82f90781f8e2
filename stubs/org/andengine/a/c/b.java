// Stand-in for the AndEngine engine (SoundFactory): makes sound objects; reads no asset.
package org.andengine.a.c;

public class b {
	private static String assetBasePath = "";

	// setAssetBasePath
	public static void a(String path) {
		assetBasePath = path;
	}

	// createSoundFromAsset
	public static a_2 a(SoundManager manager, android.content.Context context, String asset) throws java.io.IOException {
		// Opens no asset, so a missing file throws no IOException, unlike AndEngine.
		return new a_2(assetBasePath + asset);
	}
}
