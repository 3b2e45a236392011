// Stand-in for the Umeng social SDK's UMediaObject: the common type of everything that can be
// given to UMSocialService.setShareMedia.
package com.umeng.socialize.media;

public interface UMediaObject {
}
