package dxoptimizer;

/** The antispam side of the number location lookup; the work is done by LocationDatabase. */
public class NumberLocator {
    private final LocationDatabase database;

    public NumberLocator(LocationDatabase database) {
        this.database = database;
    }

    public String getDistrict(String number) {
        return database.query(number);
    }
}
