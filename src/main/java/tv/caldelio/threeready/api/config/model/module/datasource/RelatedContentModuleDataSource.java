package tv.caldelio.threeready.api.config.model.module.datasource;

/**
 * Data source of a module showing the content related to the given content.
 */
public class RelatedContentModuleDataSource extends DefaultModuleDataSource {

    private final String contentId;

    public RelatedContentModuleDataSource(DefaultModuleDataSource dataSource, String contentId) {
        super(dataSource.getService(), dataSource.getRequest(), dataSource.getParams());
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }
}
