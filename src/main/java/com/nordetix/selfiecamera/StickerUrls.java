/*
 * Maps negative sticker category ids to remote image URLs that all start with the image_url_start
 * string resource. getPreviewUrl gives one preview image per category. getStickerImageUrls looks
 * up a category's image count and folder name and passes them to buildStickerUrls, which numbers
 * the images from 01. Ids without a case give null from getPreviewUrl and an empty array from
 * getStickerImageUrls.
 */
package com.nordetix.selfiecamera;

import com.nordetix.tf.selfiecamera.R;

public class StickerUrls {

	/**
	 * The file name is the id without its minus sign, padded to two digits for -1 to -26: -7 gives
	 * <start>sticker/bestme/preview/07.png.
	 */
	public static String getPreviewUrl(int stickerCategoryId) {
		String imageUrlStart = getImageUrlStart();
		// Stays null when no case matches, so callers must handle a null URL.
		String previewUrl = null;
		switch (stickerCategoryId) {
		case -1:
			previewUrl = imageUrlStart + "sticker/bestme/preview/01.png";
			break;
		case -2:
			previewUrl = imageUrlStart + "sticker/bestme/preview/02.png";
			break;
		case -3:
			previewUrl = imageUrlStart + "sticker/bestme/preview/03.png";
			break;
		case -4:
			previewUrl = imageUrlStart + "sticker/bestme/preview/04.png";
			break;
		case -5:
			previewUrl = imageUrlStart + "sticker/bestme/preview/05.png";
			break;
		case -6:
			previewUrl = imageUrlStart + "sticker/bestme/preview/06.png";
			break;
		case -7:
			previewUrl = imageUrlStart + "sticker/bestme/preview/07.png";
			break;
		case -8:
			previewUrl = imageUrlStart + "sticker/bestme/preview/08.png";
			break;
		case -9:
			previewUrl = imageUrlStart + "sticker/bestme/preview/09.png";
			break;
		case -10:
			previewUrl = imageUrlStart + "sticker/bestme/preview/10.png";
			break;
		case -11:
			previewUrl = imageUrlStart + "sticker/bestme/preview/11.png";
			break;
		case -12:
			previewUrl = imageUrlStart + "sticker/bestme/preview/12.png";
			break;
		case -13:
			previewUrl = imageUrlStart + "sticker/bestme/preview/13.png";
			break;
		case -14:
			previewUrl = imageUrlStart + "sticker/bestme/preview/14.png";
			break;
		case -15:
			previewUrl = imageUrlStart + "sticker/bestme/preview/15.png";
			break;
		case -16:
			previewUrl = imageUrlStart + "sticker/bestme/preview/16.png";
			break;
		case -17:
			previewUrl = imageUrlStart + "sticker/bestme/preview/17.png";
			break;
		case -18:
			previewUrl = imageUrlStart + "sticker/bestme/preview/18.png";
			break;
		case -19:
			previewUrl = imageUrlStart + "sticker/bestme/preview/19.png";
			break;
		case -20:
			previewUrl = imageUrlStart + "sticker/bestme/preview/20.png";
			break;
		case -21:
			previewUrl = imageUrlStart + "sticker/bestme/preview/21.png";
			break;
		case -22:
			previewUrl = imageUrlStart + "sticker/bestme/preview/22.png";
			break;
		case -23:
			previewUrl = imageUrlStart + "sticker/bestme/preview/23.png";
			break;
		case -24:
			previewUrl = imageUrlStart + "sticker/bestme/preview/24.png";
			break;
		case -25:
			previewUrl = imageUrlStart + "sticker/bestme/preview/25.png";
			break;
		case -26:
			previewUrl = imageUrlStart + "sticker/bestme/preview/26.png";
			break;
		// The three long ids use their digits in full as the file name, with no padding.
		case -2015111201:
			previewUrl = imageUrlStart + "sticker/bestme/preview/2015111201.png";
			break;
		case -2015111202:
			previewUrl = imageUrlStart + "sticker/bestme/preview/2015111202.png";
			break;
		case -2015111203:
			previewUrl = imageUrlStart + "sticker/bestme/preview/2015111203.png";
			break;
		default:
			break;
		}
		return previewUrl;
	}

	/**
	 * Reads the resource through SelfieApplication.getInstance() on every call; nothing is cached
	 * here.
	 */
	private static String getImageUrlStart() {
		return SelfieApplication.getInstance().getString(R.string.image_url_start);
	}

	/**
	 * Each case pairs the number of URLs to build with a folder name that matches the preview file
	 * name: -3 gives 59 URLs under folder 03.
	 */
	public static String[] getStickerImageUrls(int stickerCategoryId) {
		int imageCount = 0;
		String dirName = null;
		switch (stickerCategoryId) {
		case -1:
			imageCount = 31;
			dirName = "01";
			break;
		case -2:
			imageCount = 66;
			dirName = "02";
			break;
		case -3:
			imageCount = 59;
			dirName = "03";
			break;
		case -4:
			imageCount = 30;
			dirName = "04";
			break;
		case -5:
			imageCount = 15;
			dirName = "05";
			break;
		case -6:
			imageCount = 6;
			dirName = "06";
			break;
		case -7:
			imageCount = 15;
			dirName = "07";
			break;
		case -8:
			imageCount = 16;
			dirName = "08";
			break;
		case -9:
			imageCount = 23;
			dirName = "09";
			break;
		case -10:
			imageCount = 17;
			dirName = "10";
			break;
		case -11:
			imageCount = 16;
			dirName = "11";
			break;
		case -12:
			imageCount = 9;
			dirName = "12";
			break;
		case -13:
			imageCount = 20;
			dirName = "13";
			break;
		case -14:
			imageCount = 29;
			dirName = "14";
			break;
		case -15:
			imageCount = 15;
			dirName = "15";
			break;
		case -16:
			imageCount = 10;
			dirName = "16";
			break;
		case -17:
			imageCount = 7;
			dirName = "17";
			break;
		case -18:
			imageCount = 13;
			dirName = "18";
			break;
		case -19:
			imageCount = 11;
			dirName = "19";
			break;
		case -20:
			imageCount = 14;
			dirName = "20";
			break;
		case -21:
			imageCount = 14;
			dirName = "21";
			break;
		case -22:
			imageCount = 11;
			dirName = "22";
			break;
		case -23:
			imageCount = 21;
			dirName = "23";
			break;
		case -24:
			imageCount = 14;
			dirName = "24";
			break;
		case -25:
			imageCount = 26;
			dirName = "25";
			break;
		case -26:
			imageCount = 20;
			dirName = "26";
			break;
		case -2015111201:
			imageCount = 14;
			dirName = "2015111201";
			break;
		case -2015111202:
			imageCount = 14;
			dirName = "2015111202";
			break;
		case -2015111203:
			imageCount = 13;
			dirName = "2015111203";
			break;
		default:
			break;
		}
		// An unknown id arrives here with a count of 0 and a null folder, which yields an empty
		// array without any formatting.
		return buildStickerUrls(imageCount, dirName);
	}

	/**
	 * Public, so callers can build a list for any folder directly; a negative imageCount makes the
	 * array allocation throw NegativeArraySizeException.
	 */
	public static String[] buildStickerUrls(final int imageCount, final String dirName) {
		String[] imageUrls = new String[imageCount];
		// The first %s takes the folder name and the second takes the numbered file name.
		final String urlFormat = getImageUrlStart() + "sticker/bestme/%s/%s";
		StringBuilder sb;
		for (int i = 0; i < imageCount; i++) {
			sb = new StringBuilder();
			int j = i + 1;
			// Pads one-digit numbers: i=0 gives j=1 and "01.png", i=9 gives "10.png", and numbers
			// past 99 simply take three digits.
			if (j < 10) {
				sb.append(0);
			}
			sb.append(j).append(".png");
			// For -6 the loop yields <start>sticker/bestme/06/01.png through 06.png.
			imageUrls[i] = String.format(urlFormat, dirName, sb.toString());
		}
		return imageUrls;
	}
}
