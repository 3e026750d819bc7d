package tv.caldelio.threeready.data.claro.tv.model;

/**
 * An option read by OptionTypeAdapter: only its model is kept.
 */
public class Option {
    private String model;

    public void setModel(String model) {
        this.model = model;
    }
}
