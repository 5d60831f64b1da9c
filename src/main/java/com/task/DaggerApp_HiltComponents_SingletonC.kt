/*
 * Wires the app's object graph as a hierarchy of Hilt components. A singleton component holds the
 * databases, network client and repositories, a retained component holds a lifecycle, and
 * activity, fragment and view model components are made through their builders. Each component
 * hands out values through a SwitchingProvider whose integer id selects what to construct.
 * Singleton ids are wrapped in DoubleCheck so the first result is cached and reused, while view
 * model ids build a fresh object on every get. Control runs from Builder.build to SingletonCImpl,
 * then down through retainedComponentBuilder, activityComponentBuilder, fragmentComponentBuilder
 * and the ViewModelCBuilder handed to the view model factory, each child keeping its parents so it
 * can reach the shared singletons.
 */
package com.task

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.room.Room
import com.calvetec.curatedstories.data.local.CategoriesDao
import com.calvetec.curatedstories.data.local.CuratedStoriesDB
import com.calvetec.curatedstories.data.local.StoriesDao
import com.calvetec.curatedstories.data.local.UserStoriesDao
import com.calvetec.curatedstories.data.local.UsersDao
import com.calvetec.curatedstories.data.remote.StoryRemoteDataSource
import com.calvetec.curatedstories.data.remote.SynchronousCallAdapterFactory
import com.calvetec.curatedstories.data.repository.StoryRepository
import com.calvetec.curatedstories.ui.categories.CategorisedStoriesViewModel
import com.calvetec.curatedstories.ui.celebs.SingleCategoryStoriesViewModel
import com.calvetec.curatedstories.ui.stories.CuratedStoriesViewModel
import com.calvetec.curatedstories.ui.stories.StoriesViewModel
import com.calvetec.roomdb.downloads.PostsDB
import com.calvetec.roomdb.downloads.dao.PostsDao
import com.calvetec.roomdb.tabs.TabsDB
import com.calvetec.roomdb.tabs.dao.TabsDao
import com.google.common.collect.ImmutableMap
import com.google.common.collect.ImmutableSet
import com.google.errorprone.annotations.CanIgnoreReturnValue
import com.pluto.plugins.network.PlutoInterceptor
import com.squareup.moshi.Moshi
import com.task.data.PostsRepository
import com.task.data.TabsRepository
import com.task.data.local.SharedPrefs
import com.task.data.remote.moshiFactories.MyKotlinJsonAdapterFactory
import com.task.data.remote.moshiFactories.MyStandardJsonAdapters
import com.task.data.remote.service.PostService
import com.task.di.AppModule
import com.task.ui.component.downloads.SavedViewModel
import com.task.ui.component.home.HomeActivity
import com.task.ui.component.home.home.HomeFragment
import com.task.ui.component.home.notifications.NotificationsViewModel
import com.task.ui.component.pasteUrl.PostSaverFragment
import com.task.ui.component.permission.PermissionActivity
import com.task.ui.component.splash.SplashActivity
import com.task.ui.component.tabs.TabsViewModel
import com.task.ui.component.viewPosts.ViewPostActivity
import com.task.ui.component.viewPosts.ViewPostViewModel
import com.task.ui.component.webview.WebViewFragment
import com.task.ui.component.webview.WebViewViewModel
import com.task.usecase.errors.ErrorManager
import com.task.usecase.errors.ErrorMapper
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import java.util.Objects
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Holds only the nested component classes and the Builder; the private constructor means it is
 * never instantiated, so the graph is entered through Builder.
 */
internal class DaggerApp_HiltComponents_SingletonC private constructor() {
  /**
   * Root component that owns the application-wide singletons; every child component receives this
   * instance so it can call back into its providers and DAO methods. Construction runs initialize
   * through init, so all provider fields are assigned before the constructor returns.
   */
  private class SingletonCImpl(
    private val appModule: AppModule,
    val applicationContextModule: ApplicationContextModule,
  ) : App_HiltComponents.SingletonC() {
    /**
     * Self-reference handed to each SwitchingProvider and to ActivityRetainedCBuilder so they can
     * look up sibling providers at the moment get runs.
     */
    private val singletonCImpl: SingletonCImpl = this

    /**
     * Left non-private because the sibling classes ActivityCImpl and FragmentCImpl read it; a
     * private member of SingletonCImpl is visible only inside it and its nested SwitchingProvider.
     * The same holds for the two repository providers and the public DAO methods read by
     * ViewModelCImpl.
     */
    lateinit var provideSharedPrefsProvider: Provider<SharedPrefs>

    /**
     * Cached CuratedStoriesDB; usersDao, storiesDao, userStoriesDao and categoriesDao all read
     * from this one database instance.
     */
    private lateinit var provideStoriesDBProvider: Provider<CuratedStoriesDB>

    private lateinit var providePostsDBProvider: Provider<PostsDB>

    private lateinit var provideRetrofitProvider: Provider<Retrofit>

    private lateinit var providesPostServiceProvider: Provider<PostService>

    lateinit var providePostsRepositoryProvider: Provider<PostsRepository>

    private lateinit var provideTabsDBProvider: Provider<TabsDB>

    private lateinit var provideTabsDaoProvider: Provider<TabsDao>

    lateinit var provideTabsRepositoryProvider: Provider<TabsRepository>

    init {
      initialize()
    }

    /**
     * Each field gets a DoubleCheck around a SwitchingProvider, so nothing is built here; the id
     * picks the branch in SwitchingProvider.get and DoubleCheck keeps the first result. The
     * assignments need not follow id order because a provider reads other fields only when get
     * runs, by which time all nine are set. Reading a field before this method has run would throw
     * UninitializedPropertyAccessException, since the fields are lateinit.
     */
    @Suppress("UNCHECKED_CAST")
    private fun initialize() {
      this.provideSharedPrefsProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 0))
      this.provideStoriesDBProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 1))
      this.providePostsDBProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 3))
      this.provideRetrofitProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 5))
      this.providesPostServiceProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 4))
      // First get on the posts repository: id 2 calls postsDao, which opens PostsDB through id 3,
      // then asks for PostService through id 4, which builds Retrofit through id 5. A second get
      // returns the cached repository without touching any of these.
      this.providePostsRepositoryProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 2))
      this.provideTabsDBProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 8))
      this.provideTabsDaoProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 7))
      // The tabs chain runs from id 6 to 7 to 8: the repository needs the DAO, which needs TabsDB.
      this.provideTabsRepositoryProvider = DoubleCheck.provider(SwitchingProvider(singletonCImpl, 6))
    }

    /**
     * The DAO itself is not cached here; each call goes through the cached database and asks it
     * for usersDao again. A null result makes requireNonNull throw NullPointerException with the
     * given message, and the three methods below follow the same pattern.
     */
    fun usersDao(): UsersDao =
        Objects.requireNonNull(provideStoriesDBProvider.get().usersDao(),
            "Cannot return null from a non-@Nullable @Provides method")

    fun storiesDao(): StoriesDao =
        Objects.requireNonNull(provideStoriesDBProvider.get().storiesDao(),
            "Cannot return null from a non-@Nullable @Provides method")

    fun userStoriesDao(): UserStoriesDao =
        Objects.requireNonNull(provideStoriesDBProvider.get().userStoriesDao(),
            "Cannot return null from a non-@Nullable @Provides method")

    fun categoriesDao(): CategoriesDao =
        Objects.requireNonNull(provideStoriesDBProvider.get().categoriesDao(),
            "Cannot return null from a non-@Nullable @Provides method")

    /**
     * Private because only SwitchingProvider id 2 inside this class calls it.
     */
    private fun postsDao(): PostsDao =
        Objects.requireNonNull(providePostsDBProvider.get().postsDao(),
            "Cannot return null from a non-@Nullable @Provides method")

    override fun injectApp() {
    }

    override fun getDisableFragmentGetContextFix(): Set<Boolean> = ImmutableSet.of()

    /**
     * Each call returns a new builder, and every retained component it builds shares this
     * singleton component.
     */
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder =
        ActivityRetainedCBuilder(singletonCImpl)

    /**
     * Maps an integer id to one construction recipe; the ids are the second constructor argument
     * used in initialize, in the range 0 to 8.
     */
    private class SwitchingProvider<T : Any>(
      private val singletonCImpl: SingletonCImpl,
      private val id: Int,
    ) : Provider<T> {
      @Suppress("UNCHECKED_CAST")
      override fun `get`(): T {
        // Any id outside 0 to 8 falls through to the final branch and throws AssertionError
        // carrying that id.
        when (id) {
          0 -> {
            // SharedPrefs is used here as a value, so it names a Kotlin object; this branch
            // returns that object rather than constructing anything.
            return (SharedPrefs as T)
          }

          1 -> {
            // Builds the Room database for CuratedStoriesDB under the given file name, using the
            // application context from ApplicationContextModule.
            return (Room.databaseBuilder(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule),
                CuratedStoriesDB::class.java, "CuratedStories.db").build() as T)
          }

          2 -> {
            // Reads both dependencies from the singleton's other providers when this runs, so the
            // PostsDB and PostService it receives are the same cached instances every other
            // consumer gets.
            return (PostsRepository(singletonCImpl.postsDao(),
                singletonCImpl.providesPostServiceProvider.get()) as T)
          }

          3 -> {
            // Registers PostsDB.MIGRATION_1_2 so Room can upgrade an existing database file
            // through it instead of failing on a version change it has no path for.
            return (Room.databaseBuilder(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule),
                PostsDB::class.java, "Posts.db").addMigrations(PostsDB.MIGRATION_1_2).build() as T)
          }

          4 -> {
            // Retrofit.create builds a PostService implementation from the interface's
            // annotations, using the cached Retrofit from id 5.
            return (singletonCImpl.provideRetrofitProvider.get().create(PostService::class.java) as T)
          }

          5 -> {
            // Connect and read each time out after 30 seconds; the other OkHttp timeouts stay at
            // their defaults.
            val clientBuilder = OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
            return (Retrofit.Builder()
                .baseUrl("https://api.backend.example/")
                .client(clientBuilder.build())
                .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder()
                    .add(MyKotlinJsonAdapterFactory())
                    .add(MyStandardJsonAdapters.FACTORY)
                    .build()))
                .build() as T)
          }

          6 -> {
            return (TabsRepository(singletonCImpl.provideTabsDaoProvider.get()) as T)
          }

          7 -> {
            // Same null check as the DAO methods above, but here the DAO itself is cached by the
            // DoubleCheck around id 7.
            return (Objects.requireNonNull(singletonCImpl.provideTabsDBProvider.get().tabsDao(),
                "Cannot return null from a non-@Nullable @Provides method") as T)
          }

          8 -> {
            return (Room.databaseBuilder(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule),
                TabsDB::class.java, "Tabs.db").build() as T)
          }

          else -> throw AssertionError(id)
        }
      }
    }
  }

  /**
   * Each build returns a new retained component tied to the same singleton component.
   */
  private class ActivityRetainedCBuilder(
    private val singletonCImpl: SingletonCImpl,
  ) : ActivityRetainedComponentBuilder {
    override fun build(): ActivityRetainedComponent = ActivityRetainedCImpl(singletonCImpl)
  }

  private class ActivityRetainedCImpl(
    private val singletonCImpl: SingletonCImpl,
  ) : App_HiltComponents.ActivityRetainedC() {
    private val activityRetainedCImpl: ActivityRetainedCImpl = this

    /**
     * One lifecycle object per retained component: DoubleCheck caches the first newInstance
     * result, so getActivityRetainedLifecycle returns the same object for the component's whole
     * lifetime.
     */
    private var lifecycleProvider: Provider<*> = DoubleCheck.provider(SwitchingProvider<Any>())

    override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle =
        (this.lifecycleProvider.get() as ActivityRetainedLifecycle)

    override fun activityComponentBuilder(): ActivityComponentBuilder =
        ActivityCBuilder(singletonCImpl, activityRetainedCImpl)

    private class SwitchingProvider<T : Any>() : Provider<T> {
      @Suppress("UNCHECKED_CAST")
      override fun `get`(): T {
        return (ActivityRetainedComponentManager_Lifecycle_Factory.newInstance() as T)
      }
    }
  }

  private class ActivityCBuilder(
    private val singletonCImpl: SingletonCImpl,
    private val activityRetainedCImpl: ActivityRetainedCImpl,
  ) : ActivityComponentBuilder {
    private var activity: Activity? = null

    /**
     * requireNonNull throws NullPointerException on a null activity; returning this lets the call
     * chain into build.
     */
    override fun activity(activity: Activity): ActivityComponentBuilder {
      this.activity = Objects.requireNonNull(activity)
      return this
    }

    override fun build(): ActivityComponent {
      // checkBuilderRequirement throws IllegalStateException if activity was never set, so
      // activity must be called before build.
      Preconditions.checkBuilderRequirement(activity, Activity::class.java)
      return ActivityCImpl(singletonCImpl, activityRetainedCImpl)
    }
  }

  /**
   * Activity-scoped component; each public inject method delegates to a private helper that
   * assigns SharedPrefs from the singleton provider, so every injected activity gets the same
   * SharedPrefs object.
   */
  private class ActivityCImpl(
    private val singletonCImpl: SingletonCImpl,
    private val activityRetainedCImpl: ActivityRetainedCImpl,
  ) : App_HiltComponents.ActivityC() {
    private val activityCImpl: ActivityCImpl = this

    override fun injectSplashActivity(splashActivity: SplashActivity) {
      injectSplashActivity2(splashActivity)
    }

    override fun injectPermissionActivity(permissionActivity: PermissionActivity) {
      injectPermissionActivity2(permissionActivity)
    }

    override fun injectHomeActivity(homeActivity: HomeActivity) {
      injectHomeActivity2(homeActivity)
    }

    override fun injectViewStoriesActivity() {
    }

    override fun injectCuratedStoriesActivity() {
    }

    override fun injectViewPostActivity(viewPostActivity: ViewPostActivity) {
      injectViewPostActivity2(viewPostActivity)
    }

    /**
     * Each fragment builder captures this activity component, so fragments reach the same view
     * model factory setup the activity uses.
     */
    override fun fragmentComponentBuilder(): FragmentComponentBuilder =
        FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl)

    /**
     * Builds a new factory on every call from the application and the ten view model class names
     * below, each factory with its own ViewModelCBuilder. The names match, one for one, the keys
     * in ViewModelCImpl.getHiltViewModelMap, so a view model added to one list must be added to
     * the other.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule),
        ImmutableSet.of("com.calvetec.curatedstories.ui.categories.CategorisedStoriesViewModel", "com.calvetec.curatedstories.ui.stories.CuratedStoriesViewModel", "com.task.ui.component.curatedStories.CuratedStoriesViewModel", "com.task.ui.component.home.notifications.NotificationsViewModel", "com.task.ui.component.downloads.SavedViewModel", "com.calvetec.curatedstories.ui.celebs.SingleCategoryStoriesViewModel", "com.calvetec.curatedstories.ui.stories.StoriesViewModel", "com.task.ui.component.tabs.TabsViewModel", "com.task.ui.component.viewPosts.ViewPostViewModel", "com.task.ui.component.webview.WebViewViewModel"), ViewModelCBuilder(singletonCImpl, activityRetainedCImpl))

    /**
     * Returns the instance only so the call can be chained; the public wrapper ignores the result,
     * which CanIgnoreReturnValue permits. The helpers below follow the same shape.
     */
    @CanIgnoreReturnValue
    private fun injectPermissionActivity2(instance: PermissionActivity): PermissionActivity {
      instance.sharedPrefs = singletonCImpl.provideSharedPrefsProvider.get()
      return instance
    }

    @CanIgnoreReturnValue
    private fun injectHomeActivity2(instance: HomeActivity): HomeActivity {
      instance.sharedPrefs = singletonCImpl.provideSharedPrefsProvider.get()
      return instance
    }

    @CanIgnoreReturnValue
    private fun injectViewPostActivity2(instance: ViewPostActivity): ViewPostActivity {
      // The shared prefs are resolved but not stored on the activity.
      singletonCImpl.provideSharedPrefsProvider.get()
      return instance
    }

    @CanIgnoreReturnValue
    private fun injectSplashActivity2(instance: SplashActivity): SplashActivity {
      instance.sharedPrefs = singletonCImpl.provideSharedPrefsProvider.get()
      return instance
    }
  }

  /**
   * Collects the fragment and produces a FragmentCImpl tied to this singleton and activity
   * component.
   */
  private class FragmentCBuilder(
    private val singletonCImpl: SingletonCImpl,
    private val activityRetainedCImpl: ActivityRetainedCImpl,
    private val activityCImpl: ActivityCImpl,
  ) : FragmentComponentBuilder {
    private var fragment: Fragment? = null

    override fun fragment(fragment: Fragment): FragmentComponentBuilder {
      this.fragment = Objects.requireNonNull(fragment)
      return this
    }

    override fun build(): FragmentComponent {
      // Throws IllegalStateException if fragment was never set, so fragment must be called before
      // build.
      Preconditions.checkBuilderRequirement(fragment, Fragment::class.java)
      return FragmentCImpl(singletonCImpl, activityCImpl)
    }
  }

  /**
   * Gives each view model creation its own component; a new ViewModelCImpl comes from every build.
   */
  private class ViewModelCBuilder(
    private val singletonCImpl: SingletonCImpl,
    private val activityRetainedCImpl: ActivityRetainedCImpl,
  ) : ViewModelComponentBuilder {
    private var savedStateHandle: SavedStateHandle? = null

    override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder {
      this.savedStateHandle = Objects.requireNonNull(handle)
      return this
    }

    override fun build(): ViewModelComponent {
      // build throws IllegalStateException unless savedStateHandle was called first.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle::class.java)
      return ViewModelCImpl(singletonCImpl, activityRetainedCImpl)
    }
  }

  /**
   * Fragment-scoped component; WebViewFragment and PostSaverFragment receive the singleton
   * SharedPrefs by field assignment.
   */
  private class FragmentCImpl(
    private val singletonCImpl: SingletonCImpl,
    private val activityCImpl: ActivityCImpl,
  ) : App_HiltComponents.FragmentC() {
    override fun injectHomeFragment(homeFragment: HomeFragment) {
      injectHomeFragment2(homeFragment)
    }

    override fun injectPostSaverFragment(postSaverFragment: PostSaverFragment) {
      injectPostSaverFragment2(postSaverFragment)
    }

    override fun injectTabsFragment() {
    }

    override fun injectWebViewFragment(webViewFragment: WebViewFragment) {
      injectWebViewFragment2(webViewFragment)
    }

    override fun injectSavedViewFragment() {
    }

    override fun injectCategorisedStoriesFragment() {
    }

    /**
     * Delegates to the owning activity component, so a fragment's view model factory covers the
     * same ten view model names; each call still builds a fresh factory.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        activityCImpl.getHiltInternalFactoryFactory()

    @CanIgnoreReturnValue
    private fun injectWebViewFragment2(instance: WebViewFragment): WebViewFragment {
      instance.sharedPrefs = singletonCImpl.provideSharedPrefsProvider.get()
      return instance
    }

    @CanIgnoreReturnValue
    private fun injectPostSaverFragment2(instance: PostSaverFragment): PostSaverFragment {
      instance.sharedPrefs = singletonCImpl.provideSharedPrefsProvider.get()
      return instance
    }

    @CanIgnoreReturnValue
    private fun injectHomeFragment2(instance: HomeFragment): HomeFragment {
      // The shared prefs are resolved but not stored on the fragment.
      singletonCImpl.provideSharedPrefsProvider.get()
      return instance
    }
  }

  /**
   * Its providers are plain SwitchingProviders with no DoubleCheck, so each get constructs a new
   * view model, and the story-based ones also get a new StoryRepository.
   */
  private class ViewModelCImpl(
    private val singletonCImpl: SingletonCImpl,
    activityRetainedCImpl: ActivityRetainedCImpl,
  ) : App_HiltComponents.ViewModelC() {
    private val viewModelCImpl: ViewModelCImpl = this

    private lateinit var categorisedStoriesViewModelProvider:
        Provider<CategorisedStoriesViewModel>

    private lateinit var curatedStoriesViewModelProvider: Provider<CuratedStoriesViewModel>

    private lateinit var curatedStoriesViewModelProvider2:
        Provider<com.task.ui.component.curatedStories.CuratedStoriesViewModel>

    private lateinit var notificationsViewModelProvider: Provider<NotificationsViewModel>

    private lateinit var savedViewModelProvider: Provider<SavedViewModel>

    private lateinit var singleCategoryStoriesViewModelProvider: Provider<SingleCategoryStoriesViewModel>

    private lateinit var storiesViewModelProvider: Provider<StoriesViewModel>

    private lateinit var tabsViewModelProvider: Provider<TabsViewModel>

    private lateinit var viewPostViewModelProvider: Provider<ViewPostViewModel>

    private lateinit var webViewViewModelProvider: Provider<WebViewViewModel>

    init {
      initialize()
    }

    /**
     * Unlike SingletonCImpl.initialize, nothing is cached here: the id only selects the
     * constructor branch in SwitchingProvider.get, with ids 0 to 9 in the same order as the map
     * below.
     */
    @Suppress("UNCHECKED_CAST")
    private fun initialize() {
      this.categorisedStoriesViewModelProvider = SwitchingProvider(singletonCImpl, viewModelCImpl, 0)
      this.curatedStoriesViewModelProvider = SwitchingProvider(singletonCImpl, viewModelCImpl, 1)
      this.curatedStoriesViewModelProvider2 = SwitchingProvider(singletonCImpl, viewModelCImpl, 2)
      this.notificationsViewModelProvider = SwitchingProvider(singletonCImpl, viewModelCImpl, 3)
      this.savedViewModelProvider = SwitchingProvider(singletonCImpl, viewModelCImpl, 4)
      this.singleCategoryStoriesViewModelProvider = SwitchingProvider(singletonCImpl, viewModelCImpl, 5)
      this.storiesViewModelProvider = SwitchingProvider(singletonCImpl, viewModelCImpl, 6)
      this.tabsViewModelProvider = SwitchingProvider(singletonCImpl, viewModelCImpl, 7)
      this.viewPostViewModelProvider = SwitchingProvider(singletonCImpl, viewModelCImpl, 8)
      this.webViewViewModelProvider = SwitchingProvider(singletonCImpl, viewModelCImpl, 9)
    }

    /**
     * Every call builds its own OkHttpClient and Retrofit with a Gson converter and
     * SynchronousCallAdapterFactory, while the four DAOs come from the singleton's cached
     * CuratedStoriesDB. Two story view models therefore share one database but not one client.
     */
    private fun storyRepository(): StoryRepository {
      // The logging interceptor is configured but never added to the client.
      HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
      val client = OkHttpClient.Builder()
          .addInterceptor(PlutoInterceptor())
          .build()
      // Retrofit's baseUrl throws IllegalArgumentException if the URL does not end in a slash, so
      // keep that when changing it.
      val retrofit = Retrofit.Builder()
          .baseUrl("https://api.stories.example/")
          .addConverterFactory(GsonConverterFactory.create())
          .addCallAdapterFactory(SynchronousCallAdapterFactory())
          .client(client)
          .build()
      return StoryRepository(StoryRemoteDataSource(retrofit), singletonCImpl.usersDao(),
          singletonCImpl.storiesDao(), singletonCImpl.userStoriesDao(),
          singletonCImpl.categoriesDao())
    }

    /**
     * Each call builds a new ErrorMapper and ErrorManager around the application context; nothing
     * caches them.
     */
    private fun errorManager(): ErrorManager =
        ErrorManager(ErrorMapper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)))

    // Each view model injector builds an error manager without keeping it.
    @CanIgnoreReturnValue
    private fun injectNotificationsViewModel(instance: NotificationsViewModel): NotificationsViewModel {
      errorManager()
      return instance
    }

    @CanIgnoreReturnValue
    private fun injectSavedViewModel(instance: SavedViewModel): SavedViewModel {
      errorManager()
      return instance
    }

    @CanIgnoreReturnValue
    private fun injectTabsViewModel(instance: TabsViewModel): TabsViewModel {
      errorManager()
      return instance
    }

    @CanIgnoreReturnValue
    private fun injectViewPostViewModel(instance: ViewPostViewModel): ViewPostViewModel {
      errorManager()
      return instance
    }

    @CanIgnoreReturnValue
    private fun injectWebViewViewModel(instance: WebViewViewModel): WebViewViewModel {
      errorManager()
      return instance
    }

    /**
     * Keys are fully qualified class names; the two CuratedStoriesViewModel classes live in
     * different packages, so their keys differ. A repeated key would make buildOrThrow throw
     * IllegalArgumentException. The expected size of 10 matches the number of put calls and only
     * presizes the builder. The casts are unchecked because Provider is invariant in its type, so
     * a Provider<CuratedStoriesViewModel> is not a Provider<ViewModel>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> =
        ImmutableMap.builderWithExpectedSize<String, Provider<ViewModel>>(10).put("com.calvetec.curatedstories.ui.categories.CategorisedStoriesViewModel", (categorisedStoriesViewModelProvider as Provider<ViewModel>)).put("com.calvetec.curatedstories.ui.stories.CuratedStoriesViewModel", (curatedStoriesViewModelProvider as Provider<ViewModel>)).put("com.task.ui.component.curatedStories.CuratedStoriesViewModel", (curatedStoriesViewModelProvider2 as Provider<ViewModel>)).put("com.task.ui.component.home.notifications.NotificationsViewModel", (notificationsViewModelProvider as Provider<ViewModel>)).put("com.task.ui.component.downloads.SavedViewModel", (savedViewModelProvider as Provider<ViewModel>)).put("com.calvetec.curatedstories.ui.celebs.SingleCategoryStoriesViewModel", (singleCategoryStoriesViewModelProvider as Provider<ViewModel>)).put("com.calvetec.curatedstories.ui.stories.StoriesViewModel", (storiesViewModelProvider as Provider<ViewModel>)).put("com.task.ui.component.tabs.TabsViewModel", (tabsViewModelProvider as Provider<ViewModel>)).put("com.task.ui.component.viewPosts.ViewPostViewModel", (viewPostViewModelProvider as Provider<ViewModel>)).put("com.task.ui.component.webview.WebViewViewModel", (webViewViewModelProvider as Provider<ViewModel>)).buildOrThrow()

    private class SwitchingProvider<T : Any>(
      private val singletonCImpl: SingletonCImpl,
      private val viewModelCImpl: ViewModelCImpl,
      private val id: Int,
    ) : Provider<T> {
      @Suppress("UNCHECKED_CAST")
      override fun `get`(): T {
        // Any id outside 0 to 9 falls through to the final branch and throws AssertionError
        // carrying that id.
        when (id) {
          0 -> {
            return (CategorisedStoriesViewModel(viewModelCImpl.storyRepository()) as T)
          }

          1 -> {
            return (CuratedStoriesViewModel(viewModelCImpl.storyRepository()) as T)
          }

          // Combines a fresh StoryRepository with the singleton PostsRepository, so this view
          // model shares one PostsRepository instance with SavedViewModel, ViewPostViewModel and
          // WebViewViewModel.
          2 -> {
            return (com.task.ui.component.curatedStories.CuratedStoriesViewModel(viewModelCImpl.storyRepository(),
                singletonCImpl.providePostsRepositoryProvider.get()) as T)
          }

          3 -> {
            // Built with no arguments, then passed through injectNotificationsViewModel, which
            // returns the same instance.
            return (viewModelCImpl.injectNotificationsViewModel(NotificationsViewModel()) as T)
          }

          4 -> {
            return (viewModelCImpl.injectSavedViewModel(SavedViewModel(singletonCImpl.providePostsRepositoryProvider.get())) as T)
          }

          5 -> {
            return (SingleCategoryStoriesViewModel(viewModelCImpl.storyRepository()) as T)
          }

          6 -> {
            return (StoriesViewModel(viewModelCImpl.storyRepository()) as T)
          }

          7 -> {
            return (viewModelCImpl.injectTabsViewModel(TabsViewModel(singletonCImpl.provideTabsRepositoryProvider.get())) as T)
          }

          8 -> {
            return (viewModelCImpl.injectViewPostViewModel(ViewPostViewModel(singletonCImpl.providePostsRepositoryProvider.get())) as T)
          }

          // Takes both singleton repositories, tabs first and then posts; like the other injected
          // view models, it passes through its inject helper, which returns the same instance.
          9 -> {
            return (viewModelCImpl.injectWebViewViewModel(WebViewViewModel(singletonCImpl.provideTabsRepositoryProvider.get(),
                singletonCImpl.providePostsRepositoryProvider.get())) as T)
          }

          else -> throw AssertionError(id)
        }
      }
    }
  }

  /**
   * Entry point for the graph; build creates the root component that every other component hangs
   * from.
   */
  class Builder internal constructor() {
    private var appModule: AppModule? = null

    private var applicationContextModule: ApplicationContextModule? = null

    fun applicationContextModule(applicationContextModule: ApplicationContextModule): Builder {
      this.applicationContextModule = applicationContextModule
      return this
    }

    fun build(): App_HiltComponents.SingletonC {
      // No setter for appModule exists in this class, so each build constructs a fresh AppModule
      // here.
      if (appModule == null) {
        this.appModule = AppModule()
      }
      // applicationContextModule must be set first, or checkBuilderRequirement throws
      // IllegalStateException; that check is why the non-null assertions below cannot fail.
      // Calling build twice yields two independent root components, each with its own cached
      // databases and client.
      Preconditions.checkBuilderRequirement(applicationContextModule,
          ApplicationContextModule::class.java)
      return SingletonCImpl(appModule!!, applicationContextModule!!)
    }
  }
}
