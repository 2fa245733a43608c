package multilanguage;

import java.util.Locale;

public interface LanguageChangeListener {
    void onAppLocaleChange(Locale oldLocale, Locale newLocale);

    void onSystemLocaleChange(Locale oldLocale, Locale newLocale);
}
