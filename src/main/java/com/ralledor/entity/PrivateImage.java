/*
 * Holds a thumbnail URL and an original photo URL for one image.
 */
package com.ralledor.entity;

public class PrivateImage
{
	/**
	 * Both fields are public, so code can assign them directly without going through the setters.
	 */
	public String thumbnailUrl;
	public String originPhotoUrl;

	public String getOriginPhotoUrl() {
		return originPhotoUrl;
	}
	public void setOriginPhotoUrl(String originPhotoUrl) {
		this.originPhotoUrl = originPhotoUrl;
	}
	public String getThumbnailUrl()
	{
		return thumbnailUrl;
	}
	public void setThumbnailUrl(String thumbnailUrl)
	{
		this.thumbnailUrl = thumbnailUrl;
	}


}
