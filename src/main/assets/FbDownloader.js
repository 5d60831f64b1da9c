// Injected into m.facebook.com pages (again on every scroll, so it only adds what is missing).
// Adds a Download button to each post; a tap collects the post's media from the page and hands
// it to the app as a Facebook post (platform 2): Android.savePost(mediaUrls, thumbnail, postUrl,
// description, userName, profilePic, isMultiPost, 2), mediaUrls joined with ",".
(function () {
    function absolute(href) {
        var a = document.createElement('a');
        a.href = href;
        return a.href;
    }

    function collectMedia(post) {
        var media = [];
        var thumbnail = '';
        function add(url) {
            if (url && url.indexOf('blob:') !== 0 && media.indexOf(url) === -1) media.push(url);
        }
        // Inline videos keep their file address in data-store ({"src": ...}).
        var stores = post.querySelectorAll('[data-store]');
        for (var i = 0; i < stores.length; i++) {
            try {
                var store = JSON.parse(stores[i].getAttribute('data-store'));
                if (store && store.src) add(store.src);
            } catch (e) {
            }
        }
        var videos = post.querySelectorAll('video');
        for (var j = 0; j < videos.length; j++) {
            add(videos[j].currentSrc || videos[j].src);
            if (!thumbnail && videos[j].poster) thumbnail = videos[j].poster;
        }
        var images = post.querySelectorAll('img');
        for (var k = 0; k < images.length; k++) {
            var img = images[k];
            if (img.closest('header') || (img.naturalWidth || img.width) < 150) continue;
            add(img.src);
            if (!thumbnail) thumbnail = img.src;
        }
        return { media: media, thumbnail: thumbnail };
    }

    function postUrlOf(post) {
        var link = post.querySelector('a[href*="/story.php"], a[href*="/posts/"], a[href*="/videos/"], a[href*="/permalink"], a[href*="/photo"]');
        return link ? absolute(link.getAttribute('href')) : location.href;
    }

    function userNameOf(post) {
        var name = post.querySelector('header strong, h3 strong, h3 a');
        return name ? name.innerText : '';
    }

    function profilePicOf(post) {
        var img = post.querySelector('header img');
        return img ? img.src : '';
    }

    function descriptionOf(post) {
        var texts = [];
        var paragraphs = post.querySelectorAll('p');
        for (var i = 0; i < paragraphs.length; i++) texts.push(paragraphs[i].innerText);
        return texts.join('\n');
    }

    function savePost(post) {
        var found = collectMedia(post);
        Android.savePost(
            found.media.join(','),
            found.thumbnail,
            postUrlOf(post),
            descriptionOf(post),
            userNameOf(post),
            profilePicOf(post),
            found.media.length > 1 ? 'true' : 'false',
            2
        );
    }

    function addButton(post) {
        if (post.getAttribute('data-vd-button')) return;
        post.setAttribute('data-vd-button', '1');
        var button = document.createElement('button');
        button.textContent = 'Download';
        button.style.cssText = 'display:block;margin:6px auto;padding:8px 20px;border:0;border-radius:18px;' +
            'background:#1E88E5;color:#FFFFFF;font-size:14px;font-weight:bold;';
        button.addEventListener('click', function (event) {
            event.preventDefault();
            event.stopPropagation();
            savePost(post);
        }, true);
        post.appendChild(button);
    }

    // Feed posts are articles; a post opened on its own sits in the permalink view.
    var posts = document.querySelectorAll('article, #m_story_permalink_view');
    for (var i = 0; i < posts.length; i++) addButton(posts[i]);
})();
