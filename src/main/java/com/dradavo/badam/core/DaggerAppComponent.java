/*
 * Builds the app's object graph and hands out its pieces. One root component holds seven cached
 * app-wide providers. Nested components for retained activity state, activities, fragments, view
 * models and services are built from it through small builders, and all but the retained-component
 * builder require one input. Every nested component keeps a reference back to the root and reads
 * the root's provider fields directly, so everything injected in one process shares the same
 * PrefsUtil, Gson, RemoteConfigUtil, Analytics, NetworkRequestManager, PlayerLauncher and
 * database. AdFrequencyGate, ChannelAdapter2 and MainViewModel are instead built anew on each
 * request, and FavoriteDao is fetched from the cached database each time.
 */
package com.dradavo.badam.core;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.gson.Gson;
import com.dradavo.badam.BaseActivityMembersInjector;
import com.dradavo.badam.HDPlayer;
import com.dradavo.badam.HDPlayerMembersInjector;
import com.dradavo.badam.Main;
import com.dradavo.badam.MainMembersInjector;
import com.dradavo.badam.MainP;
import com.dradavo.badam.Settings;
import com.dradavo.badam.SettingsFragmentMembersInjector;
import com.dradavo.badam.Splash;
import com.dradavo.badam.SplashMembersInjector;
import com.dradavo.badam.data.db.AppDB;
import com.dradavo.badam.gcm.MessagingService;
import com.dradavo.badam.gcm.MessagingService_MembersInjector;
import com.dradavo.badam.ui.CategoryActivity;
import com.dradavo.badam.ui.CountryActivity;
import com.dradavo.badam.ui.SearchActivity;
import com.dradavo.badam.ui.UpdateActivity;
import com.dradavo.badam.ui.main.MainViewModel;

import activities.CategoryActivity_MembersInjector;
import activities.CountryActivity_MembersInjector;
import activities.SearchActivity_MembersInjector;

import app.ads.AdFrequencyGate;
import app.ads.NetworkRequestManager;
import app.ads.PlayerLauncher;
import app.ads.PrefsUtil;
import app.ads.RemoteConfigUtil;

import analytics.Analytics;

import base.BaseActivity_MembersInjector;
import base.BaseFragment_MembersInjector;

import app.channel.ui.ChannelAdapter2;
import channel.MainViewModelKeyFactory;

import dao.FavoriteDao;

import di.AnalyticsModule_ProvideAnalyticsFactory;
import di.DatabaseModule_ProvideFavoriteDaoFactory;
import di.GsonModule_ProvideGsonFactory;
import di.RoomModule_ProvideDatabaseFactory;

import favorite.ui.FragmentFav;
import favorite.FragmentFavInjector;
import favorite.ui.LiveTvFragment;
import favorite.LiveTvFragmentInjector;
import favorite.ui.RadioFragment;
import favorite.RadioFragmentInjector;
import favorite.ui.VodFragment;
import favorite.VodFragmentInjector;

import dagger.hilt.android.ActivityRetainedLifecycle;
import com.dradavo.badam.core.ActivityComponentBuilder;
import com.dradavo.badam.core.ActivityRetainedComponentBuilder;
import com.dradavo.badam.core.FragmentComponentBuilder;
import com.dradavo.badam.core.ServiceComponentBuilder;
import com.dradavo.badam.core.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Set;

/**
 * Root component. Each app-scoped Provider field below is wrapped once in DoubleCheck, so the
 * first get() builds the object and every later get() returns that same instance.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerAppComponent extends AppComponent {
  // Supplies the application Context and Application to the bindings that need them.
  // AppSwitchingProvider and ActivityCImpl read it through the module's static provide methods.
  private final ApplicationContextModule applicationContextModule;

  // Passed to every provider and child builder so they can reach the root's provider fields.
  private final DaggerAppComponent self = this;

  // Cached Gson. PrefsUtil, RemoteConfigUtil and NetworkRequestManager all read it, so whichever
  // of them is built first also builds Gson.
  private Provider<Gson> gsonProvider;

  // Cached PrefsUtil. Every inject method in this class reads it, and Analytics, PlayerLauncher
  // and AdFrequencyGate are built with it.
  private Provider<PrefsUtil> prefsUtilProvider;

  // Cached RemoteConfigUtil. It is also passed into PlayerLauncher and into every ChannelAdapter2.
  private Provider<RemoteConfigUtil> remoteConfigUtilProvider;

  private Provider<Analytics> analyticsProvider;

  private Provider<NetworkRequestManager> networkRequestManagerProvider;

  // Cached PlayerLauncher. Building it first pulls in RemoteConfigUtil, PrefsUtil and
  // NetworkRequestManager, and through them Gson.
  private Provider<PlayerLauncher> playerLauncherProvider;

  // Cached Room database. Only getDao reads it, so the database is built on the first FavoriteDao
  // request, not when the component is created.
  private Provider<AppDB> databaseProvider;

  // Only reachable through AppComponentBuilder.build, which has already rejected a missing
  // module.
  private DaggerAppComponent(ApplicationContextModule applicationContextModuleParam) {

    this.applicationContextModule = applicationContextModuleParam;
    // initialize only wires providers. No object is built until some provider's get() is first
    // called.
    initialize(applicationContextModuleParam);

  }

  // Used by HiltApplicationBase, which sets the module and then calls build.
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  // Not cached here: each call asks the factory for a FavoriteDao from the one cached AppDB, so
  // the first call also builds the database. MainViewModel and every inject method that needs a
  // DAO go through this method.
  private FavoriteDao getDao() {
  return DatabaseModule_ProvideFavoriteDaoFactory.provideFavoriteDao(databaseProvider.get());
}

  // The id given to each AppSwitchingProvider selects its case in AppSwitchingProvider.get. For
  // example, id 1 yields Gson and id 0 yields PrefsUtil, so changing an id here without changing
  // the switch hands out the wrong type. Assignment order does not matter, because
  // DoubleCheck.provider does not call get and no get() runs until construction ends.
  @SuppressWarnings("unchecked")
  private void initialize(final ApplicationContextModule applicationContextModuleParam) {this.gsonProvider = DoubleCheck.provider(new AppSwitchingProvider<>(self, 1));this.prefsUtilProvider = DoubleCheck.provider(new AppSwitchingProvider<>(self, 0));this.remoteConfigUtilProvider = DoubleCheck.provider(new AppSwitchingProvider<>(self, 2));this.analyticsProvider = DoubleCheck.provider(new AppSwitchingProvider<>(self, 3));this.networkRequestManagerProvider = DoubleCheck.provider(new AppSwitchingProvider<>(self, 4));this.playerLauncherProvider = DoubleCheck.provider(new AppSwitchingProvider<>(self, 5));this.databaseProvider = DoubleCheck.provider(new AppSwitchingProvider<>(self, 6));}

  // Sets no fields on HDApp.
  @Override
  public void inject(HDApp newApp) {
  }

  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    // Each call returns a fresh builder, and the Service must be supplied before build.
    return new ServiceCBuilder(self);
  }

  @Override
  public Set<Boolean> getBooleanSet() {
    // Returns an empty set on every call.
    return ImmutableSet.<Boolean>of();
  }

  @Override
  public PlayerLauncher playerLauncher() {
    // Returns the single cached PlayerLauncher, building it and its dependencies on the first
    // call.
    return playerLauncherProvider.get();
  }

  @Override
  public ActivityRetainedComponentBuilder activityRetainedComponentBuilder() {
    // Each retained component built from this builder has its own lifecycle object and creates its
    // own activity builders.
    return new ActivityRetainedCBuilder(self);
  }

  // The module is required. The setter throws NullPointerException on null, and build throws
  // IllegalStateException if the setter was never called.
  public static final class AppComponentBuilder {
    private ApplicationContextModule applicationContextModule;

    private AppComponentBuilder() {
    }

    public AppComponentBuilder setApplicationContextModule(
        ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public AppComponent build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new DaggerAppComponent(applicationContextModule);
    }
  }

  // Builds the per-view-model component. As with AppComponentBuilder, the SavedStateHandle is
  // required.
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final DaggerAppComponent appComponent;

    /**
     * The retained component of the activity whose view-model factory created this builder.
     */
    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelCBuilder(DaggerAppComponent appComponent,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.appComponent = appComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelComponent build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelCImpl(appComponent, activityRetainedCImpl, savedStateHandle);
    }
  }

  // Builds one ActivityCImpl for a given Activity, tied to the retained component that created
  // this builder. The Activity is required.
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final DaggerAppComponent appComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(DaggerAppComponent appComponent,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.appComponent = appComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(appComponent, activityRetainedCImpl, activity);
    }
  }

  // Builds a ServiceCImpl. The Service is required.
  private static final class ServiceCBuilder implements ServiceComponentBuilder {
    private final DaggerAppComponent appComponent;

    private Service service;

    private ServiceCBuilder(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ServiceComponent build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(appComponent, service);
    }
  }

  // Needs no input, so build can be called right away.
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final DaggerAppComponent appComponent;

    private ActivityRetainedCBuilder(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityRetainedComponent build() {
      return new ActivityRetainedCImpl(appComponent);
    }
  }

  // Builds a FragmentCImpl bound to its parent activity's component, so fragments use that
  // activity's AdFrequencyGate source and view-model setup. The Fragment is required.
  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final DaggerAppComponent appComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(DaggerAppComponent appComponent,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.appComponent = appComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FragmentComponent build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(appComponent, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Per-view-model component. It maps the MainViewModel class name to a provider that builds a new
  // MainViewModel on each request.
  private static final class ViewModelCImpl extends ViewModelComponent {
    private final DaggerAppComponent appComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Not wrapped in DoubleCheck, so each get() returns a new MainViewModel holding a DAO from
     * getDao.
     */
    private Provider<MainViewModel> mainViewModelProvider;

    private ViewModelCImpl(DaggerAppComponent appComponent,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam) {
      this.appComponent = appComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam);

    }

    private void initialize(final SavedStateHandle savedStateHandleParam) {
      this.mainViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedCImpl, viewModelCImpl, 0);
    }

    @Override
    public Map<String, Provider<ViewModel>> getViewModelMap() {
      // The key is the view model's fully qualified class name. A lookup with any other name finds
      // no provider in this map.
      return ImmutableMap.<String, Provider<ViewModel>>of("com.dradavo.badam.ui.main.MainViewModel", ((Provider) mainViewModelProvider));
    }

    /**
     * Picks the binding by id. Only id 0 is handled, and any other id throws AssertionError.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final DaggerAppComponent appComponent;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(DaggerAppComponent appComponent,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.appComponent = appComponent;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.dradavo.badam.ui.main.MainViewModel
          return (T) new MainViewModel(appComponent.getDao());

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Component that lasts across configuration changes of one activity. It owns that activity's
  // lifecycle object and creates ActivityCBuilders that carry itself.
  private static final class ActivityRetainedCImpl extends ActivityRetainedComponent {
    private final DaggerAppComponent appComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // DoubleCheck keeps one ActivityRetainedLifecycle per retained component, so every caller of
      // getActivityRetainedLifecycle on this instance sees the same object.
      this.activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(appComponent, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A fresh builder per call, so each activity instance gets its own ActivityCImpl under this
      // shared retained component.
      return new ActivityCBuilder(appComponent, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return activityRetainedLifecycleProvider.get();
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final DaggerAppComponent appComponent;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(DaggerAppComponent appComponent,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.appComponent = appComponent;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          // Creates a new lifecycle object; the DoubleCheck wrapper in initialize makes sure this
          // runs at most once per retained component.
          return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Per-fragment component. Fields come from the root's cached providers, except AdFrequencyGate,
  // which is taken from the parent ActivityCImpl, and ChannelAdapter2, which is built here.
  private static final class FragmentCImpl extends FragmentComponent {
    private final DaggerAppComponent appComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(DaggerAppComponent appComponent,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.appComponent = appComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * A new adapter per call, so the radio, live TV and VOD fragments never share an adapter
     * instance, though all share the one RemoteConfigUtil.
     */
    private ChannelAdapter2 channelAdapter2() {
      return new ChannelAdapter2(appComponent.remoteConfigUtilProvider.get());
    }

    @Override
    public void inject(Settings.SettingsFragment arg0) {
      injectSettingsFragment(arg0);
    }

    @Override
    public void inject(FragmentFav arg0) {
      injectFragmentFav(arg0);
    }

    @Override
    public void inject(RadioFragment arg0) {
      injectRadioFragment(arg0);
    }

    @Override
    public void inject(LiveTvFragment arg0) {
      injectLiveTvFragment(arg0);
    }

    @Override
    public void inject(VodFragment arg0) {
      injectVodFragment(arg0);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the parent activity, so fragment view models are built under the same
      // retained component as the activity's.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    private Settings.SettingsFragment injectSettingsFragment(Settings.SettingsFragment instance) {
      SettingsFragmentMembersInjector.injectPrefsUtil(instance, appComponent.prefsUtilProvider.get());
      return instance;
    }

    /**
     * Base-class fields are set first through BaseFragment_MembersInjector, then the FragmentFav
     * fields. The AdFrequencyGate is a new one made for this fragment.
     */
    private FragmentFav injectFragmentFav(FragmentFav instance) {
      BaseFragment_MembersInjector.injectPrefsUtil(instance, appComponent.prefsUtilProvider.get());
      BaseFragment_MembersInjector.injectAdFrequencyGate(instance, activityCImpl.adFrequencyGate());
      BaseFragment_MembersInjector.injectAnalytics(instance, appComponent.analyticsProvider.get());
      BaseFragment_MembersInjector.injectRemoteConfigUtil(instance, appComponent.remoteConfigUtilProvider.get());
      FragmentFavInjector.injectGson(instance, appComponent.gsonProvider.get());
      FragmentFavInjector.injectFavoriteDao(instance, appComponent.getDao());
      FragmentFavInjector.injectPlayerLauncher(instance, appComponent.playerLauncherProvider.get());
      FragmentFavInjector.injectNetworkRequestManager(instance, appComponent.networkRequestManagerProvider.get());
      return instance;
    }

    /**
     * Sets the same four base fields as FragmentFav, plus a fresh ChannelAdapter2. The DAO comes
     * from getDao.
     */
    private RadioFragment injectRadioFragment(RadioFragment instance) {
      BaseFragment_MembersInjector.injectPrefsUtil(instance, appComponent.prefsUtilProvider.get());
      BaseFragment_MembersInjector.injectAdFrequencyGate(instance, activityCImpl.adFrequencyGate());
      BaseFragment_MembersInjector.injectAnalytics(instance, appComponent.analyticsProvider.get());
      BaseFragment_MembersInjector.injectRemoteConfigUtil(instance, appComponent.remoteConfigUtilProvider.get());
      RadioFragmentInjector.injectPlayerLauncher(instance, appComponent.playerLauncherProvider.get());
      RadioFragmentInjector.injectNetworkRequestManager(instance, appComponent.networkRequestManagerProvider.get());
      RadioFragmentInjector.injectGson(instance, appComponent.gsonProvider.get());
      RadioFragmentInjector.injectChannelAdapter(instance, channelAdapter2());
      RadioFragmentInjector.injectFavoriteDao(instance, appComponent.getDao());
      return instance;
    }

    /**
     * Same sequence as injectRadioFragment, written through LiveTvFragmentInjector.
     */
    private LiveTvFragment injectLiveTvFragment(LiveTvFragment instance) {
      BaseFragment_MembersInjector.injectPrefsUtil(instance, appComponent.prefsUtilProvider.get());
      BaseFragment_MembersInjector.injectAdFrequencyGate(instance, activityCImpl.adFrequencyGate());
      BaseFragment_MembersInjector.injectAnalytics(instance, appComponent.analyticsProvider.get());
      BaseFragment_MembersInjector.injectRemoteConfigUtil(instance, appComponent.remoteConfigUtilProvider.get());
      LiveTvFragmentInjector.injectPlayerLauncher(instance, appComponent.playerLauncherProvider.get());
      LiveTvFragmentInjector.injectNetworkRequestManager(instance, appComponent.networkRequestManagerProvider.get());
      LiveTvFragmentInjector.injectGson(instance, appComponent.gsonProvider.get());
      LiveTvFragmentInjector.injectChannelAdapter(instance, channelAdapter2());
      LiveTvFragmentInjector.injectFavoriteDao(instance, appComponent.getDao());
      return instance;
    }

    /**
     * Same sequence as injectRadioFragment, written through VodFragmentInjector.
     */
    private VodFragment injectVodFragment(VodFragment instance) {
      BaseFragment_MembersInjector.injectPrefsUtil(instance, appComponent.prefsUtilProvider.get());
      BaseFragment_MembersInjector.injectAdFrequencyGate(instance, activityCImpl.adFrequencyGate());
      BaseFragment_MembersInjector.injectAnalytics(instance, appComponent.analyticsProvider.get());
      BaseFragment_MembersInjector.injectRemoteConfigUtil(instance, appComponent.remoteConfigUtilProvider.get());
      VodFragmentInjector.injectPlayerLauncher(instance, appComponent.playerLauncherProvider.get());
      VodFragmentInjector.injectNetworkRequestManager(instance, appComponent.networkRequestManagerProvider.get());
      VodFragmentInjector.injectGson(instance, appComponent.gsonProvider.get());
      VodFragmentInjector.injectChannelAdapter(instance, channelAdapter2());
      VodFragmentInjector.injectFavoriteDao(instance, appComponent.getDao());
      return instance;
    }
  }

  // Per-activity component. It injects the activity types below, hands out the view-model factory,
  // and creates FragmentCBuilders that carry this component.
  private static final class ActivityCImpl extends ActivityComponent {
    private final DaggerAppComponent appComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(DaggerAppComponent appComponent,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.appComponent = appComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public void inject(Splash arg0) {
      injectSplash(arg0);
    }

    @Override
    public void inject(Main arg0) {
      injectMain(arg0);
    }

    @Override
    public void inject(HDPlayer arg0) {
      injectHDPlayer(arg0);
    }

    @Override
    public void inject(CountryActivity arg0) {
      injectCountryActivity(arg0);
    }

    @Override
    public void inject(MainP arg0) {
      injectMainP(arg0);
    }

    @Override
    public void inject(Settings arg0) {
      injectSettings(arg0);
    }

    @Override
    public void inject(UpdateActivity arg0) {
      injectUpdateActivity(arg0);
    }

    @Override
    public void inject(SearchActivity arg0) {
      injectSearchActivity(arg0);
    }

    @Override
    public void inject(CategoryActivity arg0) {
      injectCategoryActivity(arg0);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Built anew on each call from the Application, the set of view-model keys and a new
      // ViewModelCBuilder bound to this activity's retained component. View models created through
      // it therefore share that retained scope.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule), getViewModelKeys(), new ViewModelCBuilder(appComponent, activityRetainedCImpl));
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Each fragment gets its own builder, and through it its own FragmentCImpl, all pointing
      // back to this activity component.
      return new FragmentCBuilder(appComponent, activityRetainedCImpl, activityCImpl);
    }

    /**
     * prefsUtilProvider.get() runs twice, but DoubleCheck returns the same PrefsUtil both
     * times. The NightModeActivity field and the Splash field therefore point to one object.
     */
    private Splash injectSplash(Splash instance) {
      BaseActivityMembersInjector.injectPrefsUtil(instance, appComponent.prefsUtilProvider.get());
      SplashMembersInjector.injectPrefs(instance, appComponent.prefsUtilProvider.get());
      SplashMembersInjector.injectConfigRepo(instance, appComponent.remoteConfigUtilProvider.get());
      SplashMembersInjector.injectAnalytics(instance, appComponent.analyticsProvider.get());
      SplashMembersInjector.injectNetworkQueue(instance, appComponent.networkRequestManagerProvider.get());
      return instance;
    }

    /**
     * Splash, Main, HDPlayer, MainP and Settings use BaseActivityMembersInjector, which sets only
     * PrefsUtil. Main's ad helper is a new AdFrequencyGate, and its other fields are the root's
     * cached singletons.
     */
    private Main injectMain(Main instance) {
      BaseActivityMembersInjector.injectPrefsUtil(instance, appComponent.prefsUtilProvider.get());
      MainMembersInjector.injectAdHelper(instance, adFrequencyGate());
      MainMembersInjector.injectAnalytics(instance, appComponent.analyticsProvider.get());
      MainMembersInjector.injectConfigRepo(instance, appComponent.remoteConfigUtilProvider.get());
      MainMembersInjector.injectGson(instance, appComponent.gsonProvider.get());
      MainMembersInjector.injectNetworkQueue(instance, appComponent.networkRequestManagerProvider.get());
      return instance;
    }

    /**
     * Sets only the base PrefsUtil plus RemoteConfigUtil and Analytics. HDPlayer gets no Gson,
     * network queue or DAO.
     */
    private HDPlayer injectHDPlayer(HDPlayer instance) {
      BaseActivityMembersInjector.injectPrefsUtil(instance, appComponent.prefsUtilProvider.get());
      HDPlayerMembersInjector.injectRemoteConfigUtil(instance, appComponent.remoteConfigUtilProvider.get());
      HDPlayerMembersInjector.injectAnalytics(instance, appComponent.analyticsProvider.get());
      return instance;
    }

    /**
     * Only the NightModeActivity field is set. MainP and Settings receive nothing else.
     */
    private MainP injectMainP(MainP instance) {
      BaseActivityMembersInjector.injectPrefsUtil(instance, appComponent.prefsUtilProvider.get());
      return instance;
    }

    private Settings injectSettings(Settings instance) {
      BaseActivityMembersInjector.injectPrefsUtil(instance, appComponent.prefsUtilProvider.get());
      return instance;
    }

    /**
     * This group uses BaseActivity_MembersInjector, which sets four base fields: PrefsUtil,
     * Analytics, RemoteConfigUtil and a new AdFrequencyGate. The subclass fields follow.
     */
    private CountryActivity injectCountryActivity(CountryActivity instance) {
      BaseActivity_MembersInjector.injectPrefsUtil(instance, appComponent.prefsUtilProvider.get());
      BaseActivity_MembersInjector.injectAnalytics(instance, appComponent.analyticsProvider.get());
      BaseActivity_MembersInjector.injectRemoteConfigUtil(instance, appComponent.remoteConfigUtilProvider.get());
      BaseActivity_MembersInjector.injectAdFrequencyGate(instance, adFrequencyGate());
      CountryActivity_MembersInjector.injectGson(instance, appComponent.gsonProvider.get());
      CountryActivity_MembersInjector.injectPlayerLauncher(instance, appComponent.playerLauncherProvider.get());
      CountryActivity_MembersInjector.injectNetworkRequestManager(instance, appComponent.networkRequestManagerProvider.get());
      // getDao runs for each injection, but the AppDB behind it is the single cached instance.
      CountryActivity_MembersInjector.injectFavoriteDao(instance, appComponent.getDao());
      return instance;
    }

    private SearchActivity injectSearchActivity(SearchActivity instance) {
      BaseActivity_MembersInjector.injectPrefsUtil(instance, appComponent.prefsUtilProvider.get());
      BaseActivity_MembersInjector.injectAnalytics(instance, appComponent.analyticsProvider.get());
      BaseActivity_MembersInjector.injectRemoteConfigUtil(instance, appComponent.remoteConfigUtilProvider.get());
      BaseActivity_MembersInjector.injectAdFrequencyGate(instance, adFrequencyGate());
      SearchActivity_MembersInjector.injectGson(instance, appComponent.gsonProvider.get());
      SearchActivity_MembersInjector.injectPlayerLauncher(instance, appComponent.playerLauncherProvider.get());
      SearchActivity_MembersInjector.injectNetworkRequestManager(instance, appComponent.networkRequestManagerProvider.get());
      SearchActivity_MembersInjector.injectFavoriteDao(instance, appComponent.getDao());
      return instance;
    }

    /**
     * UpdateActivity receives only the four base fields.
     */
    private UpdateActivity injectUpdateActivity(UpdateActivity instance) {
      BaseActivity_MembersInjector.injectPrefsUtil(instance, appComponent.prefsUtilProvider.get());
      BaseActivity_MembersInjector.injectAnalytics(instance, appComponent.analyticsProvider.get());
      BaseActivity_MembersInjector.injectRemoteConfigUtil(instance, appComponent.remoteConfigUtilProvider.get());
      BaseActivity_MembersInjector.injectAdFrequencyGate(instance, adFrequencyGate());
      return instance;
    }

    private CategoryActivity injectCategoryActivity(CategoryActivity instance) {
      BaseActivity_MembersInjector.injectPrefsUtil(instance, appComponent.prefsUtilProvider.get());
      BaseActivity_MembersInjector.injectAnalytics(instance, appComponent.analyticsProvider.get());
      BaseActivity_MembersInjector.injectRemoteConfigUtil(instance, appComponent.remoteConfigUtilProvider.get());
      BaseActivity_MembersInjector.injectAdFrequencyGate(instance, adFrequencyGate());
      CategoryActivity_MembersInjector.injectGson(instance, appComponent.gsonProvider.get());
      CategoryActivity_MembersInjector.injectPlayerLauncher(instance, appComponent.playerLauncherProvider.get());
      CategoryActivity_MembersInjector.injectNetworkRequestManager(instance, appComponent.networkRequestManagerProvider.get());
      CategoryActivity_MembersInjector.injectFavoriteDao(instance, appComponent.getDao());
      return instance;
    }

    /**
     * Not cached: each call builds a new gate from the application Context and the shared
     * PrefsUtil. Two activities, or an activity and its fragment, therefore hold different gate
     * objects over the same preferences.
     */
    private AdFrequencyGate adFrequencyGate() {
      return new AdFrequencyGate(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextModule), appComponent.prefsUtilProvider.get());
    }

    /**
     * The keys handed to the view-model factory. The set holds one entry, from
     * MainViewModelKeyFactory.
     */
    public Set<String> getViewModelKeys() {
      return ImmutableSet.<String>of(MainViewModelKeyFactory.provide());
    }
  }

  // Per-service component. Each inject method copies cached root singletons into the service's
  // fields.
  private static final class ServiceCImpl extends ServiceComponent {
    private final DaggerAppComponent appComponent;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(DaggerAppComponent appComponent, Service serviceParam) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(HDPlayerService arg0) {
      injectHDPlayerService(arg0);
    }

    @Override
    public void inject(MessagingService arg0) {
      injectMessagingService(arg0);
    }

    @Override
    public void inject(AudioService arg0) {
      injectAudioService(arg0);
    }

    /**
     * Fills HDPlayerService through HDPlayerServiceInjector, in the order remote config, prefs,
     * analytics.
     */
    private HDPlayerService injectHDPlayerService(HDPlayerService instance) {
      HDPlayerServiceInjector.injectRemoteConfigUtil(instance, appComponent.remoteConfigUtilProvider.get());
      HDPlayerServiceInjector.injectPrefsUtil(instance, appComponent.prefsUtilProvider.get());
      HDPlayerServiceInjector.injectAnalytics(instance, appComponent.analyticsProvider.get());
      return instance;
    }

    /**
     * MessagingService receives only RemoteConfigUtil and PrefsUtil.
     */
    private MessagingService injectMessagingService(MessagingService instance) {
      MessagingService_MembersInjector.injectRemoteConfigUtil(instance, appComponent.remoteConfigUtilProvider.get());
      MessagingService_MembersInjector.injectPrefsUtil(instance, appComponent.prefsUtilProvider.get());
      return instance;
    }

    /**
     * AudioService is the only service here that also receives NetworkRequestManager.
     */
    private AudioService injectAudioService(AudioService instance) {
      AudioService_MembersInjector.injectPrefsUtil(instance, appComponent.prefsUtilProvider.get());
      AudioService_MembersInjector.injectRemoteConfigUtil(instance, appComponent.remoteConfigUtilProvider.get());
      AudioService_MembersInjector.injectNetworkRequestManager(instance, appComponent.networkRequestManagerProvider.get());
      return instance;
    }
  }

  /** Creates the application-wide bindings, selected by id. */
  private static final class AppSwitchingProvider<T> implements Provider<T> {
    private final DaggerAppComponent appComponent;

    private final int id;

    AppSwitchingProvider(DaggerAppComponent appComponent, int id) {
      this.appComponent = appComponent;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // Builds a new object on every call. Caching comes only from the DoubleCheck wrappers set up
      // in initialize, which run each case at most once per component. Cases may call other
      // providers: id 5 asks for RemoteConfigUtil, PrefsUtil and NetworkRequestManager, each of
      // which asks for Gson from id 1, so the first PlayerLauncher request can build five objects.
      switch (id) {
        case 0:
        return (T) new PrefsUtil(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextModule), appComponent.gsonProvider.get());

        case 1:
        return (T) GsonModule_ProvideGsonFactory.provideGson();

        case 2:
        return (T) new RemoteConfigUtil(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextModule), appComponent.gsonProvider.get());

        case 3:
        // Analytics depends on PrefsUtil, so building it first also builds PrefsUtil and Gson if
        // they are not yet cached.
        return (T) AnalyticsModule_ProvideAnalyticsFactory.provideAnalytics(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextModule), appComponent.prefsUtilProvider.get());

        case 4:
        return (T) new NetworkRequestManager(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextModule), appComponent.gsonProvider.get());

        case 5:
        return (T) new PlayerLauncher(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextModule), appComponent.remoteConfigUtilProvider.get(), appComponent.prefsUtilProvider.get(), appComponent.networkRequestManagerProvider.get());

        case 6:
        return (T) RoomModule_ProvideDatabaseFactory.provideDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextModule));

        // Reached only for an id outside 0 to 6, and initialize passes none.
        default: throw new AssertionError(id);
      }
    }
  }
}
