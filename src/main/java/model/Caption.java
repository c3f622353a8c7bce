/*
 * A plain holder for a title and a subtitle string, with getters and setters and no checks.
 */
package model;

public class Caption
{
    public String subtitle;
    public String title;

    public String getSubtitle()
    {
        return this.subtitle;
    }

    public String getTitle()
    {
        return this.title;
    }

    public void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
}
