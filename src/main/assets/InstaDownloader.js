// Injected into www.instagram.com pages (again on every scroll, so it only adds what is missing).
// Adds a Download button to each post; a tap collects the post's media from the page and hands
// it to the app: Android.savePost(mediaUrls, thumbnail, postUrl, description, userName,
// profilePic, isMultiPost), mediaUrls joined with ",".
(function () {
    function absolute(href) {
        var a = document.createElement('a');
        a.href = href;
        return a.href;
    }

    function largestFromSrcset(img) {
        var srcset = img.getAttribute('srcset');
        if (!srcset) return img.currentSrc || img.src;
        var best = '', bestWidth = 0;
        srcset.split(',').forEach(function (part) {
            var bits = part.trim().split(/\s+/);
            var width = parseInt(bits[1], 10) || 0;
            if (bits[0] && width >= bestWidth) {
                best = bits[0];
                bestWidth = width;
            }
        });
        return best || img.src;
    }

    function isProfilePicture(img) {
        var alt = (img.getAttribute('alt') || '').toLowerCase();
        return alt.indexOf('profile picture') !== -1 || img.closest('header') !== null;
    }

    function collectMedia(post) {
        var media = [];
        var thumbnail = '';
        var nodes = post.querySelectorAll('video, img');
        for (var i = 0; i < nodes.length; i++) {
            var node = nodes[i];
            var url = '';
            if (node.tagName === 'VIDEO') {
                url = node.currentSrc || node.src;
                if (!url) {
                    var source = node.querySelector('source');
                    if (source) url = source.src;
                }
                if (!thumbnail && node.poster) thumbnail = node.poster;
            } else if (!isProfilePicture(node) && (node.naturalWidth || node.width) >= 150) {
                url = largestFromSrcset(node);
                if (!thumbnail) thumbnail = url;
            }
            // Streamed videos (blob:) can't be downloaded from their page address.
            if (url && url.indexOf('blob:') !== 0 && media.indexOf(url) === -1) media.push(url);
        }
        return { media: media, thumbnail: thumbnail };
    }

    function postUrlOf(post) {
        var link = post.querySelector('a[href*="/p/"], a[href*="/reel/"], a[href*="/tv/"]');
        return link ? absolute(link.getAttribute('href')).split('?')[0] : location.href.split('?')[0];
    }

    function userNameOf(post) {
        var link = post.querySelector('header a[href^="/"]');
        if (link) return link.getAttribute('href').split('/').filter(function (s) { return s; })[0] || '';
        var parts = location.pathname.split('/');
        return parts[1] === 'stories' ? (parts[2] || '') : '';
    }

    function profilePicOf(post) {
        var img = post.querySelector('header img');
        return img ? img.src : '';
    }

    function descriptionOf(post) {
        var caption = post.querySelector('h1');
        return caption ? caption.innerText : '';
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
            found.media.length > 1 ? 'true' : 'false'
        );
    }

    function addButton(post, floating) {
        if (post.getAttribute('data-vd-button')) return;
        post.setAttribute('data-vd-button', '1');
        var button = document.createElement('button');
        button.textContent = 'Download';
        button.style.cssText = 'display:block;margin:6px auto;padding:8px 20px;border:0;border-radius:18px;' +
            'background:#1E88E5;color:#FFFFFF;font-size:14px;font-weight:bold;z-index:9999;' +
            (floating ? 'position:fixed;bottom:16px;left:50%;transform:translateX(-50%);' : '');
        button.addEventListener('click', function (event) {
            event.preventDefault();
            event.stopPropagation();
            savePost(post);
        }, true);
        post.appendChild(button);
    }

    var posts = document.querySelectorAll('article');
    for (var i = 0; i < posts.length; i++) addButton(posts[i], false);
    // A story or a reel opened on its own has no article: the whole page is the post.
    if (posts.length === 0 && /^\/(p|reel|reels|tv|stories)\//.test(location.pathname)) {
        addButton(document.querySelector('main') || document.body, true);
    }
})();
