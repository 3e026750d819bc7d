/*
 * Channel whose playback data is a package id; its Builder puts a ClaroAppChannel in the inherited
 * item slot, so the parent setters and setPackageId all fill one object.
 */
package tv.caldelio.threeready.data.claro.tv.model;

public class ClaroAppChannel extends ClaroChannel {
    private String packageId;

    @Override
    public String getPlaybackData() {
        return packageId;
    }

    public static class Builder extends ClaroChannel.Builder {
        public Builder(){
            item = new ClaroAppChannel();
        }

        public ClaroAppChannel.Builder setPackageId(String packageId){
            ((ClaroAppChannel) item).packageId = packageId;
            return this;
        }
    }
}
