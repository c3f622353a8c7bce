javascript:(function () {
  var imgs = document.getElementsByTagName('img');
  var urls = [];
  for (var i = 0; i < imgs.length; i++) { urls.push(imgs[i].src); }
  for (var j = 0; j < imgs.length; j++) {
    (function (index) {
      imgs[index].onclick = function () { window.imagelistener.openImage(urls.join(','), index); };
    })(j);
  }
})();
